<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/search/connection"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Search connections</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
</script></head><body>
<h1>Search connections</h1>
<h2>Add / edit</h2>
<form method="post" action="${base}/add" target="answer" onsubmit="pack(this, 'str')">
  Id (edit only) <input name="id"><br>
  Name <input name="connectionName"><br>
  URL <input name="connectionUrl" size="50"><br>
  User <input name="connectionUsername"><br>
  Password <input name="connectionPassword"><br>
  Driver <input name="connectionDriver" size="40"><br>
  <input type="hidden" name="str">
  <button>Add</button> <button formaction="${base}/edit">Edit</button>
</form>
<h2>Delete</h2>
<form method="post" action="${base}/delete" target="answer">Id <input name="id"> <button>Delete</button></form>
<h2>List</h2>
<form method="post" action="${base}/list" target="answer">
  Name <input name="connectionName"> Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3">
  <button>List</button> <button formaction="${base}/listAll">List all</button> <button formaction="${base}/listAuth">List roles</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
</body></html>
