<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="d" value="${sysSearchInfoDTO}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit search info</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
</script></head><body>
<h1>Edit search info</h1>
<form method="post" action="${ctx}/FulltextSearchInfoController/operation/saveEdit" target="answer" onsubmit="pack(this, 'data')">
  Id <input name="id" readonly size="34" value="<c:out value='${d.id}'/>"><br>
  Name <input name="name" value="<c:out value='${d.name}'/>"> Type id <input name="classify" size="34" value="<c:out value='${d.classify}'/>"><br>
  Index <select name="indexType"><option value="1">1 database rows</option><option value="0" ${d.indexType == '0' ? 'selected' : ''}>0 disk files</option></select><br>
  Database <select name="dataSource"><option value="local">local</option><option value="cc" ${d.dataSource == 'cc' ? 'selected' : ''}>cc (connect center)</option></select>
  Connect-center database id <input name="attribute03" value="<c:out value='${d.attribute03}'/>"><br>
  SQL <textarea name="sqlState" rows="2" cols="60"><c:out value="${d.sqlState}"/></textarea><br>
  Folder of the files <input name="attribute02" size="40" value="<c:out value='${d.attribute02}'/>"><br>
  Open type <input name="openType" value="<c:out value='${d.openType}'/>"> Open URL <input name="openUrl" size="50" value="<c:out value='${d.openUrl}'/>"><br>
  <input type="hidden" name="data">
  <button>Save</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
