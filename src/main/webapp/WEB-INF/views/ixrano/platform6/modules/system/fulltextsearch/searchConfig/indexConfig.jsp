<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/searchindex/searchIndexController/operation"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Index columns</title>
<script>
// 以 JSON 数组 POST 逗号分隔的 id，显示应答
function postIds(url, ids) {
  fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(ids.split(',').map(function (s) { return s.trim(); }))})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('json').textContent = t; });
}
// 把表单字段拼成只含一行的 JSON 数组，放入隐藏参数 data 后照常提交
function packRow(f) { var o = Object.fromEntries(new FormData(f)); delete o.data; f.elements.data.value = JSON.stringify([o]); }
</script></head><body>
<h1>Index columns</h1>
<form method="post" action="${base}/getFulltextSearchIndexsByPage" target="answer">
  Info id <input name="infoId" size="34"> Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3"> <button>List</button>
  <button type="button" onclick="postIds('${base}/listColumns', this.form.elements.infoId.value)">Columns of the info's SQL</button>
</form>
<h2>Save a column</h2>
<form method="post" action="${base}/save" target="answer" onsubmit="packRow(this)">
  Id (empty: new) <input name="id" size="34"> Info id <input name="attribute01" size="34"><br>
  Column name <input name="name"> Searchable <select name="valid"><option>Y</option><option>N</option></select>
  <input type="hidden" name="data">
  <button>Save</button>
</form>
<h2>Delete</h2>
<form onsubmit="postIds('${base}/delete', this.elements.ids.value); return false">
  Index column ids (comma separated) <input name="ids" size="50"> <button>Delete</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
<pre id="json"></pre>
</body></html>
