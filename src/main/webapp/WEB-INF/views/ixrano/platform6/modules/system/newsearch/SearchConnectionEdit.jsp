<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="d" value="${searchConnectionDTO}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit connection</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
</script></head><body>
<h1>Edit connection</h1>
<form method="post" action="${ctx}/new/search/connection/edit" target="answer" onsubmit="pack(this, 'data')">
  Id <input name="id" readonly value="<c:out value='${empty d.id ? param.id : d.id}'/>"><br>
  Name <input name="connectionName" value="<c:out value='${d.connectionName}'/>"><br>
  URL <input name="connectionUrl" size="50" value="<c:out value='${d.connectionUrl}'/>"><br>
  User <input name="connectionUsername" value="<c:out value='${d.connectionUsername}'/>"><br>
  Password <input name="connectionPassword" value="<c:out value='${d.connectionPassword}'/>"><br>
  Driver <input name="connectionDriver" size="40" value="<c:out value='${d.connectionDriver}'/>"><br>
  <input type="hidden" name="data">
  <button>Save</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
