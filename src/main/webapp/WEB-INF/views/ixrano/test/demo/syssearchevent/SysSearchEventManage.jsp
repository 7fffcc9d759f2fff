<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/searchevent/searchEventController/operation"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Search events</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
// 以 JSON 数组 POST 逗号分隔的 id，显示应答
function postIds(url, ids) {
  fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(ids.split(',').map(function (s) { return s.trim(); }))})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('json').textContent = t; });
}
</script></head><body>
<h1>Search events</h1>
<form method="post" action="${base}/getSearchEventsByPage" target="answer">
  Info id <input name="infoId" size="34"> Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3"> <button>List</button>
</form>
<h2>Save an event</h2>
<form method="post" action="${base}/save" target="answer" onsubmit="pack(this, 'data')">
  Id (empty: new) <input name="id" size="34"> Info id <input name="infoid" size="34"><br>
  Event type <select name="eventtype"><option value="query">query</option><option value="response">response</option><option value="formatUrl">formatUrl</option></select>
  Class name <input name="classname" size="60">
  <input type="hidden" name="data">
  <button>Save</button>
</form>
<h2>Delete</h2>
<form onsubmit="postIds('${base}/delete', this.elements.ids.value); return false">
  Event ids (comma separated) <input name="ids" size="50"> <button>Delete</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
<pre id="json"></pre>
</body></html>
