<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- session="false"：本页不建会话，c:url 生成的链接就不带 jsessionid --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Full-text search</title></head><body>
<h1>Full-text search</h1>
<form method="get" action="${ctx}/search/search">
  Keywords <input name="keywords" value="<c:out value='${keyword}'/>">
  Type <select name="searchType"><option value="">All</option>
    <c:forEach items="${typeList}" var="t"><option value="<c:out value='${t.code}'/>" ${t.code == searchType ? 'selected' : ''}><c:out value="${t.name}"/></option></c:forEach>
  </select>
  Date <select name="dateParam">
    <option value="1200">Any time</option>
    <option value="1" ${dateParam == '1' ? 'selected' : ''}>Last month</option>
    <option value="3" ${dateParam == '3' ? 'selected' : ''}>Last 3 months</option>
    <option value="12" ${dateParam == '12' ? 'selected' : ''}>Last year</option>
  </select>
  <label><input type="checkbox" name="histKey" value="1" ${empty keyword || not empty param.histKey ? 'checked' : ''}> Save keywords to history</label>
  <button>Search</button>
</form>
<c:if test="${not empty error}"><p>Error: <c:out value="${error}"/> (a service call failed)</p></c:if>
<c:if test="${not empty keyword}">
<p><c:out value="${totalCount}"/> results</p>
<c:forEach items="${result.result}" var="r">
  <%-- 只有数据库行带 displayInfo；文件文档没有，其 displayUrl 是磁盘路径，经 /search/download/{id} 下载 --%>
  <c:set var="href" value="${r.displayUrl}"/>
  <c:if test="${empty r.displayInfo}"><c:set var="href" value="${ctx}/search/download/${r.id}"/></c:if>
  <%-- title、content 与 indexColName 中列的值已转义并带高亮标记 <font color="red">，故不再转义；其余 customInfo 的值转义输出 --%>
  <c:set var="cols" value=",${r.indexColName},"/>
  <h3><a href="<c:out value='${href}'/>">${r.title}</a></h3>
  <p>${r.content}</p>
  <p><c:forEach items="${r.customInfo}" var="e"><c:out value="${e.key}"/>: <c:choose><c:when test="${cols.contains(','.concat(e.key).concat(','))}">${e.value}</c:when><c:otherwise><c:out value="${e.value}"/></c:otherwise></c:choose>; </c:forEach>
    <small><c:out value="${r.displayName}"/> <c:out value="${r.displayDate}"/></small></p>
</c:forEach>
<p>Pages:
<c:forEach begin="1" end="${totalPages}" var="i">
  <c:url var="u" value="/search/search"><c:param name="keywords" value="${keyword}"/><c:param name="searchType" value="${searchType}"/><c:param name="dateParam" value="${dateParam}"/><c:param name="page" value="${i}"/><c:param name="rows" value="${empty param.rows ? 5 : param.rows}"/></c:url>
  <c:choose><c:when test="${i == page}"><b>${i}</b></c:when><c:otherwise><a href="<c:out value='${u}'/>">${i}</a></c:otherwise></c:choose>
</c:forEach></p>
<p>Hot words:
<c:forEach begin="0" end="3" var="i"><c:set var="k" value="hot${i}"/><c:set var="w" value="${requestScope[k]}"/>
  <c:if test="${not empty w}"><c:url var="u" value="/search/search"><c:param name="keywords" value="${w}"/></c:url><a href="<c:out value='${u}'/>"><c:out value="${w}"/></a></c:if>
</c:forEach></p>
<p>Related:
<c:forEach begin="0" end="8" var="i"><c:set var="k" value="relate${i}"/><c:set var="w" value="${requestScope[k]}"/>
  <c:if test="${not empty w}"><c:url var="u" value="/search/search"><c:param name="keywords" value="${w}"/></c:url><a href="<c:out value='${u}'/>"><c:out value="${w}"/></a></c:if>
</c:forEach></p>
</c:if>
</body></html>
