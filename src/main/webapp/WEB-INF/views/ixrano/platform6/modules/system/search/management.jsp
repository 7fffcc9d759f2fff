<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="base" value="${ctx}/search"/>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>Search datasources</title></head><body>
<h1>Search datasources</h1>
<h2>Add</h2>
<form method="post" action="${base}/adddb" target="answer">
  Name <input name="datasourceName"> Display name <input name="displayName"><br>
  Role id <input name="sysroleFk"> Connection id (database) <input name="connectionFk"><br>
  Status <select name="status"><option value="1">1 enabled</option><option value="0">0 disabled</option></select>
  Description <input name="datasourceDesc"><br>
  SQL (database) <textarea name="sqlStatement" rows="2" cols="60"></textarea><br>
  Display URL <input name="displayUrl" size="50"> Document folder (document) <input name="docPath" size="40"><br>
  <button>Add database source</button> <button formaction="${base}/adddoc">Add document source</button>
</form>
<h2>Datasource by id</h2>
<form method="post" action="${base}/delete" target="answer">
  Id <input name="id">
  <button>Delete</button> <button formaction="${base}/listDetails">List details</button> <button formaction="${base}/listColumns">List columns</button>
  <button formaction="${base}/initedit" formmethod="get" formtarget="_self">Edit (database)</button>
  <button formaction="${base}/initdocedit" formmethod="get" formtarget="_self">Edit (document)</button>
</form>
<form method="post" action="${base}/set" target="answer">
  Id <input name="id"> <select name="status"><option value="1">1 enable</option><option value="0">0 disable</option></select> <button>Set status</button>
</form>
<h2>Column detail</h2>
<form method="post" action="${base}/save_detail" target="answer">
  Detail id (empty: new) <input name="id"> Datasource id <input name="maindataId"> Column <input name="columnName"><br>
  Belongs to <select name="belong"><option value="title">title</option><option value="content">content</option><option value="">none</option></select>
  Indexed <select name="indexed"><option>1</option><option>0</option></select>
  Stored <select name="stored"><option>1</option><option>0</option></select>
  Secret-level column <select name="secreted"><option>0</option><option>1</option></select>
  <button>Save detail</button> <button formaction="${base}/delete_detail">Delete detail (by detail id)</button>
</form>
<h2>List and index</h2>
<form method="post" action="${base}/list" target="answer">
  Page <input name="page" value="1" size="3"> Rows <input name="rows" value="10" size="3"> <button>List</button>
  <button formaction="${base}/bulidIndex">Build index</button>
</form>
<h2>Answer</h2>
<iframe name="answer" width="100%" height="200"></iframe>
</body></html>
