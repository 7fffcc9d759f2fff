<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="t" value="${searchType}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Edit search type</title>
<script>
// 把表单字段拼成 JSON，放入同名隐藏参数 p 后照常提交
function pack(f, p) { var o = Object.fromEntries(new FormData(f)); delete o[p]; f.elements[p].value = JSON.stringify(o); }
</script></head><body>
<h1>Edit search type</h1>
<form method="post" action="${ctx}/fulltextSearch/fulltextSearchController/subEditFulltextSearchType" target="answer" onsubmit="pack(this, 'formDataJson')">
  Id <input name="id" readonly size="34" value="<c:out value='${t.id}'/>"><br>
  Code <input name="code" value="<c:out value='${t.code}'/>"> Name <input name="name" value="<c:out value='${t.name}'/>"><br>
  Parent type id (-1: top level) <input name="parentId" size="34" value="<c:out value='${t.parentId}'/>"><br>
  <input type="hidden" name="formDataJson">
  <button>Save</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
