<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Add search type</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
</script></head><body>
<h1>Add search type</h1>
<form method="post" action="${ctx}/fulltextSearch/fulltextSearchController/subAddFulltextSearchType" target="answer" onsubmit="pack(this, 'formDataJson')">
  Code <input name="code"> Name <input name="name"><br>
  Parent type id (-1: top level) <input name="parentId" size="34" value="<c:out value='${empty param.id ? "-1" : param.id}'/>"><br>
  <input type="hidden" name="formDataJson">
  <button>Save</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
