<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit document datasource</title></head><body>
<h1>Edit document datasource</h1>
<input type="hidden" id="result" value="<c:out value='${result}'/>">
<form method="post" action="${ctx}/search/editdoc" target="answer">
  Id <input name="id" readonly value="<c:out value='${id}'/>"><br>
  Name <input name="datasourceName"> Display name <input name="displayName"><br>
  Role id <input name="sysroleFk"> Connection id <input name="connectionFk"><br>
  Status <select name="status"><option value="1">1 enabled</option><option value="0">0 disabled</option></select>
  Description <input name="datasourceDesc"><br>
  SQL <textarea name="sqlStatement" rows="2" cols="60"></textarea><br>
  Display URL <input name="displayUrl" size="50"> Document folder <input name="docPath" size="40"><br>
  <button>Save</button>
</form>
<script>
// 用 result（数据源的 JSON）填充表单字段
var r = JSON.parse(document.getElementById('result').value || 'null') || {}, f = document.forms[0];
for (var k in r) { if (f.elements[k] && k !== 'id' && r[k] != null) f.elements[k].value = r[k]; }
</script>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
