<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/sysac/sysAcController/operation"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Access control</title>
<script>
// 以 JSON 数组 POST 逗号分隔的 id，显示应答
function postIds(url, ids) {
  fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(ids.split(',').map(function (s) { return s.trim(); }))})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('json').textContent = t; });
}
</script></head><body>
<h1>Access control</h1>
<form method="post" action="${base}/getSysAcsByPage" target="answer">
  Search type id <input name="id" size="34">
  Granted to <select name="acOrgType"><option value="">all</option><option>acUser</option><option>acDept</option><option>acRole</option></select>
  Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3"> <button>List</button>
</form>
<p><a href="${base}/Add/null">Grant a type</a></p>
<h2>Save a grant</h2>
<form method="post" action="${base}/save" target="answer">
  User / department / role id <input name="acOrgId">
  <select name="acOrgType"><option>acUser</option><option>acDept</option><option>acRole</option></select><br>
  Access type <input name="acType"> Search type id <input name="resourceId" size="34">
  <button>Save</button>
</form>
<h2>Grants by id</h2>
<form onsubmit="return false">
  Ids (comma separated) <input name="ids" size="50">
  <button type="button" onclick="postIds('${base}/allow', this.form.elements.ids.value)">Allow</button>
  <button type="button" onclick="postIds('${base}/deny', this.form.elements.ids.value)">Deny</button>
  <button type="button" onclick="postIds('${base}/delete', this.form.elements.ids.value)">Delete</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
<pre id="json"></pre>
</body></html>
