<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="type" value="${ctx}/fulltextSearch/fulltextSearchController"/>
<c:set var="base" value="${ctx}/FulltextSearchInfoController/operation"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Search infos</title>
<script>
// 以 JSON 数组 POST 逗号分隔的 id，显示应答
function postIds(url, ids) {
  fetch(url, {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(ids.split(',').map(function (s) { return s.trim(); }))})
    .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('json').textContent = t; });
}
</script></head><body>
<h1>Search infos</h1>
<h2>Search types</h2>
<form method="post" action="${type}/getFulltextSearchTree" target="answer">
  Type id (-1: root) <input name="id" value="-1">
  <button>Tree below it</button>
  <button formaction="${type}/addFulltextSearchType" formmethod="get" formtarget="_self">Add type under it</button>
  <button formaction="${type}/editFulltextSearchType" formmethod="get" formtarget="_self">Edit type</button>
  <button formaction="${type}/deleteFulltextSearchType">Delete type</button>
  <button type="button" onclick="postIds('${base}/judgeHaveInfo', this.form.elements.id.value)">Has infos?</button>
</form>
<h2>Infos</h2>
<form method="post" action="${base}/getSysSearchInfosByPage" target="answer">
  Type id <input name="id"> Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3"> <button>List infos of the type</button>
</form>
<p><a href="${base}/add/null">Add info</a></p>
<form onsubmit="location.href = '${base}/edit/' + encodeURIComponent(this.elements.infoId.value); return false">
  Info id <input name="infoId"> <button>Edit info</button>
</form>
<form onsubmit="postIds('${base}/delete', this.elements.ids.value); return false">
  Info ids (comma separated) <input name="ids" size="50"> <button>Delete infos</button>
</form>
<form method="post" action="${base}/openRemoteFile" target="answer">
  Folder under the file root search.file.root (root: the file root) <input name="id" value="root" size="40"> <button>List folder</button>
</form>
<form method="post" action="${base}/bulidIndex" target="answer"><button>Build index</button></form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
<pre id="json"></pre>
</body></html>
