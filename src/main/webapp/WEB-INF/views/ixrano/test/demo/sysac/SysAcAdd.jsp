<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="d" value="${sysAcDTO}"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Grant a search type</title></head><body>
<h1>Grant a search type</h1>
<form method="post" action="${ctx}/sysac/sysAcController/operation/save" target="answer">
  User / department / role id <input name="acOrgId" value="<c:out value='${d.acOrgId}'/>">
  <select name="acOrgType">
    <option ${d.acOrgType == 'acUser' ? 'selected' : ''}>acUser</option>
    <option ${d.acOrgType == 'acDept' ? 'selected' : ''}>acDept</option>
    <option ${d.acOrgType == 'acRole' ? 'selected' : ''}>acRole</option>
  </select><br>
  Access type <input name="acType" value="<c:out value='${d.acType}'/>">
  Search type id <input name="resourceId" size="34" value="<c:out value='${d.resourceId}'/>"><br>
  <button>Save</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="100"></iframe>
</body></html>
