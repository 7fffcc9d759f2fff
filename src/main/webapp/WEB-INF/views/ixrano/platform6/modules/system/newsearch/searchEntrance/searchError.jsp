<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Search failed</title></head><body>
<h1>Search failed</h1>
<p>The search service did not answer. Please try again.</p>
<form method="get" action="${ctx}/search/search">
  Keywords <input name="keywords" value="<c:out value='${param.keywords}'/>">
  <input type="hidden" name="searchType" value="<c:out value='${param.searchType}'/>">
  <input type="hidden" name="dateParam" value="<c:out value='${param.dateParam}'/>">
  <label><input type="checkbox" name="histKey" value="1"> Save keywords to history</label>
  <button>Search</button>
</form>
</body></html>
