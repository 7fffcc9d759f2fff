/*
 * Spring MVC controller under /search that manages search datasources, their per-column settings
 * and index builds by forwarding each request to a REST service. The service host comes from
 * RestClientConfig.getRestHost("search"), and each handler appends one of the fixed endpoint paths
 * below. A typical handler builds a DTO or id from request parameters, calls RestClient.doPost or
 * doGet, checks for retCode "200", and serializes an AjaxVO or the response body to JSON with a
 * new ObjectMapper. The two edit-init handlers instead return views that carry the fetched record
 * as a JSON string. listColumns chains two lookups, then runs the datasource's stored SQL over
 * JDBC to report its columns; apart from the constants and the logger, no state is shared between
 * requests.
 */
package ixrano.platform6.search.controller;

import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;
import ixrano.platform6.search.dto.SearchDetailsDTO;
import ixrano.platform6.search.util.JdbcUtil;
import ixrano.platform6.search.vo.AjaxVO;
import ixrano.platform6.search.vo.DbVO;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UriUtils;

@Controller
@RequestMapping(value = "/search")
public class ManagementController{
    /**
     * Shared static logger: successful calls are logged at debug with the URL, and failures at
     * info with the URL, retCode and error description.
     */
    static Logger logger = LoggerFactory.getLogger(ManagementController.class);

    /**
     * Endpoint paths relative to the search REST host. SAVE and UPDATE serve both database and
     * document datasources, which the DTO's type field tells apart; GET and GETCON take an id
     * appended as an extra path segment.
     */
    private static final String SAVE = "/rest/api/platform6/search/search/save/v1";
    private static final String UPDATE = "/rest/api/platform6/search/search/update/v1";
    private static final String DELETE = "/rest/api/platform6/search/search/delete/v1";
    private static final String LIST_DETAILS="/rest/api/platform6/search/search/listDetails/v1";
    private static final String LIST ="/rest/api/platform6/search/search/list/v1";
    private static final String GET ="/rest/api/platform6/search/search/get/v1";
    private static final String GETCON ="/rest/api/platform6/search/search/getCon/v1";
    private static final String DELETE_DETAIL ="/rest/api/platform6/search/search/delete_detail/v1";
    private static final String SAVE_DETAIL ="/rest/api/platform6/search/search/save_detail/v1";
    private static final String BUILD_INDEX = "/rest/api/platform6/search/search/build/v1";
    /**
     * 首页
     */
    @RequestMapping(value = "/index", method=RequestMethod.GET)
    public ModelAndView index(){
        // Only names the management page view; no model data is added, and the page loads its data
        // through the JSON endpoints below.
        ModelAndView mv = new ModelAndView("ixrano/platform6/modules/system/search/management");
        return mv;
    }

    /**
     * Creates a database-type datasource that refers to an existing connection record by
     * connectionFk. It returns JSON of an AjaxVO built with true and an empty message on retCode
     * "200", otherwise one built with false and the remote error description.
     */
    @ResponseBody
    @RequestMapping(value = "/adddb", method=RequestMethod.POST)
    public String adddb(String sysroleFk,String  datasourceName, String displayName, String connectionFk, String status, String datasourceDesc, String sqlStatement, String displayUrl, String docPath) throws Exception {

        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ SAVE;

        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        entity.setDatasourceName(datasourceName);
        entity.setDisplayName(displayName);
        entity.setConnectionFk(connectionFk);
        entity.setStatus(status);
        entity.setSqlStatement(sqlStatement);
        entity.setDatasourceDesc(datasourceDesc);
        // Type "1" marks a database datasource; adddoc posts to the same SAVE endpoint with type
        // "0", so this value is what separates the two kinds on the remote side.
        entity.setType("1");  //数据库
        entity.setDocPath(docPath);
        entity.setDisplayUrl(displayUrl);
        entity.setSysroleFk(sysroleFk);
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<String>>() {});
        // The retCode is compared as a string, so any code other than exactly "200" counts as
        // failure; a null retCode would throw NullPointerException here.
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            // The failure path returns early, so the success AjaxVO below is built only after a
            // "200" reply.
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    /**
     * 添加文档
     */
    @ResponseBody
    @RequestMapping(value = "/adddoc", method=RequestMethod.POST)
    public String adddoc(String sysroleFk,String  datasourceName, String displayName, String connectionUrl, String connectionUsername, String connectionPassword, String connectionDriver, String status, String datasourceDesc, String sqlStatement, String displayUrl, String docPath) throws Exception {

        // Same SAVE endpoint and reply handling as adddb, but for a document-type datasource.
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ SAVE;

        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        entity.setDatasourceName(datasourceName);
        entity.setDisplayName(displayName);
        entity.setStatus(status);
        entity.setSqlStatement(sqlStatement);
        entity.setDatasourceDesc(datasourceDesc);
        // Type "0" marks a document datasource, in contrast to "1" in adddb and editdb.
        entity.setType("0");  //文档
        entity.setDocPath(docPath);
        entity.setDisplayUrl(displayUrl);
        entity.setSysroleFk(sysroleFk);

        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<String>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    /**
     * 编辑 数据库
     */
    @ResponseBody
    @RequestMapping(value = "/editdb", method=RequestMethod.POST)
    public String editdb(String sysroleFk, String id, String  datasourceName, String displayName, String connectionFk, String connectionUsername, String connectionPassword, String connectionDriver, String status, String datasourceDesc, String sqlStatement, String displayUrl, String docPath) throws Exception {

        String restHost = RestClientConfig.getRestHost("search");
        // Updates go to UPDATE with the id set, so the remote side can locate the existing record;
        // any DTO field not set here is sent with its default value.
        String restURL = restHost+UPDATE;

        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        entity.setId(id);
        entity.setDatasourceName(datasourceName);
        entity.setDisplayName(displayName);
        entity.setConnectionFk(connectionFk);
        entity.setStatus(status);
        entity.setSqlStatement(sqlStatement);
        entity.setDatasourceDesc(datasourceDesc);
        // Keeps the database type "1" on every edit made through this handler.
        entity.setType("1");  //数据库
        entity.setDocPath(docPath);
        entity.setDisplayUrl(displayUrl);
        entity.setSysroleFk(sysroleFk);
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<String>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    /**
     * 编辑文档
     */
    @ResponseBody
    @RequestMapping(value = "/editdoc", method=RequestMethod.POST)
    public String editdoc(String sysroleFk, String id, String  datasourceName, String displayName, String connectionFk, String connectionUsername, String connectionPassword, String connectionDriver, String status, String datasourceDesc, String sqlStatement, String displayUrl, String docPath) throws Exception {

        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+UPDATE;

        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        entity.setId(id);
        entity.setDatasourceName(datasourceName);
        entity.setDisplayName(displayName);
        entity.setConnectionFk(connectionFk);
        entity.setStatus(status);
        entity.setSqlStatement(sqlStatement);
        entity.setDatasourceDesc(datasourceDesc);
        // An edit through this handler always stores type "0", whatever the record's type was
        // before.
        entity.setType("0");  //文档
        entity.setDocPath(docPath);
        entity.setDisplayUrl(displayUrl);
        entity.setSysroleFk(sysroleFk);

        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<String>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    /**
     * 编辑初始化
     */
    @ResponseBody
    @RequestMapping(value = "/initedit", method = RequestMethod.GET)
    public ModelAndView initedit (String id) throws Exception {
        // Fetches one datasource by id and renders the database edit view. The record is placed in
        // the model as a JSON string under "result", and the raw id goes under "id".
        ModelAndView mv =new ModelAndView("ixrano/platform6/modules/system/search/management_edit");

        String restHost = RestClientConfig.getRestHost("search");
        // encodePathSegment percent-encodes characters that would break the path, so the id stays
        // a single segment; for example, "a b/c" becomes "a%20b%2Fc".
        String restURL = restHost+ GET +"/"+UriUtils.encodePathSegment(id, "UTF-8");
        

        ResponseMsg<SearchDatasourcesDTO> responseMsg = RestClient.doGet(restURL,
                new GenericType<ResponseMsg<SearchDatasourcesDTO>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            // A failed lookup is only logged; the view is still rendered with whatever body came
            // back, and a null body is written as the JSON text null.
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }

        ObjectMapper objectMapper = new ObjectMapper();
        mv.addObject("result",objectMapper.writeValueAsString(responseMsg.getResponseBody()));
        mv.addObject("id",id);
        return mv;
    }

    /**
     * 编辑初始化  文档
     */
    @ResponseBody
    @RequestMapping(value = "/initdocedit", method = RequestMethod.GET)
    public ModelAndView initdocedit (String id) throws Exception {
        // Same flow as initedit, but it renders the document edit view.
        ModelAndView mv =new ModelAndView("ixrano/platform6/modules/system/search/management_edit_doc");

        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ GET +"/"+UriUtils.encodePathSegment(id, "UTF-8");

        ResponseMsg<SearchDatasourcesDTO> responseMsg = RestClient.doGet(restURL,
                new GenericType<ResponseMsg<SearchDatasourcesDTO>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }

        ObjectMapper objectMapper = new ObjectMapper();
        mv.addObject("result",objectMapper.writeValueAsString(responseMsg.getResponseBody()));
        mv.addObject("id",id);
        return mv;
    }

    /**
     *启用禁用
     */
    @ResponseBody
    @RequestMapping(value = "/set", method=RequestMethod.POST)
    public String set(String id,String status) throws Exception {

        // Only status and id are filled in, and the call reuses the UPDATE endpoint to switch a
        // datasource on or off; unlike editdb, the reply is typed as Integer.
        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        entity.setStatus(status);
        entity.setId(id);
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+UPDATE;
        ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<Integer>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/delete", method=RequestMethod.POST)
    public String delete(String id) throws Exception {
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ DELETE;
        // The bare id string is the POST body, not a DTO, and the reply is typed as Integer.
        ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL, id,
                new GenericType<ResponseMsg<Integer>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/delete_detail", method=RequestMethod.POST)
    public String delete_detail(String id) throws Exception {
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ DELETE_DETAIL;
        // Removes a single column-setting row by its own id; the body is again the bare id string.
        ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL, id,
                new GenericType<ResponseMsg<Integer>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }
    /**
     * 保存字段修改设定
     */
    @ResponseBody
    @RequestMapping(value = "/save_detail", method=RequestMethod.POST)
    public String save_detail(String id, String columnName, String indexed, String maindataId, String stored, String belong, String secreted) throws Exception {

        // maindataId ties this column setting to its parent datasource; listDetails filters on
        // that same field. The indexed, stored and secreted flags are passed through as strings
        // without checking.
        SearchDetailsDTO  entity = new SearchDetailsDTO();
        entity.setColumnName(columnName);
        entity.setIndexed(indexed);
        entity.setMaindataId(maindataId);
        entity.setStored(stored);
        entity.setId(id);
        entity.setBelong(belong);
        entity.setSecreted(secreted);
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+SAVE_DETAIL;
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<String>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/listDetails", method=RequestMethod.POST)
    public String listDetails( String id) throws Exception {
        // The datasource id is used as the maindataId filter, so the reply holds the column
        // settings of that one datasource.
        SearchDetailsDTO entity = new SearchDetailsDTO();
        entity.setMaindataId(id);

        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ LIST_DETAILS;
        ResponseMsg<List<SearchDetailsDTO>> responseMsg = RestClient.doPost(restURL, entity,
                new GenericType<ResponseMsg<List<SearchDetailsDTO>>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // The list from the body is serialized directly, not wrapped in an AjaxVO, so after a
        // failed call the client receives whatever body came back, or null.
        return objectMapper.writeValueAsString(responseMsg.getResponseBody());
    }

    /**
     * Reports the result columns of a datasource's SQL. It first fetches the datasource by id,
     * then fetches its connection record through connectionFk, then opens a JDBC connection with
     * that record's driver, URL and credentials and executes the statement.
     */
    @ResponseBody
    @RequestMapping(value = "/listColumns", method=RequestMethod.POST)
    public String listColumns( String id) throws Exception {
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ GET + "/" + UriUtils.encodePathSegment(id, "UTF-8");

        ResponseMsg<SearchDatasourcesDTO> responseMsg = RestClient.doGet(restURL,
                new GenericType<ResponseMsg<SearchDatasourcesDTO>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }
        // The datasource from the first call supplies both the connectionFk used for the second
        // lookup and, further down, the SQL to run.
        SearchDatasourcesDTO  dto =responseMsg.getResponseBody();
        restHost = RestClientConfig.getRestHost("search");
        // The connection key goes through the same path-segment encoding as the id in the first
        // call.
        restURL = restHost+ GETCON + "/" + UriUtils.encodePathSegment(dto.getConnectionFk(), "UTF-8");
        ResponseMsg<SearchConnectionDTO> respMsg = RestClient.doGet(restURL,
                new GenericType<ResponseMsg<SearchConnectionDTO>>() {});
        if(respMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+respMsg.getRetCode()+","+respMsg.getErrorDesc());
        }
        SearchConnectionDTO scdto = respMsg.getResponseBody();
        String driverName = scdto.getConnectionDriver();
        String url = scdto.getConnectionUrl();
        String username = scdto.getConnectionUsername();
        String userpassword = scdto.getConnectionPassword();
        // The stored SQL statement is executed exactly as saved; only the result's metadata is
        // read, never its rows.
        String sql = dto.getSqlStatement();

        List<DbVO> list = new ArrayList<>();

        Connection conn = null;
        Statement ps = null;
        ResultSet rs = null;
        try {
            // Each request opens its own connection through JdbcUtil, and the finally block closes
            // it.
            conn = JdbcUtil.getConnection(driverName,url,username,userpassword);
            ps = conn.createStatement();
            rs = ps.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            // JDBC column indexes are 1-based, so the loop runs from 1 to cols inclusive. For a
            // query selecting id and name, cols is 2, and the list gets two DbVO entries in select
            // order.
            int cols = rsmd.getColumnCount();
            for (int i = 1;i <=cols; i++) {
                DbVO entity = new DbVO();
                entity.setColumnName(rsmd.getColumnName(i));
                // getColumnTypeName gives the database's own type name, such as VARCHAR, rather
                // than a java.sql.Types code.
                entity.setColumnType(rsmd.getColumnTypeName(i));
                list.add(entity);
            }
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so the request fails
            // through Spring's exception handling instead of returning a JSON error object.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing happens in the order result set, statement, connection, even if the query
            // fails; references that were never assigned are passed as null.
            JdbcUtil.close(rs, ps, conn);
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(list);
    }

    /**
     * 查询
     * @param page 页数
     * @param rows 每页条数
     */
    @ResponseBody
    @RequestMapping(value = "/list", method=RequestMethod.POST)
    public String list(String page,String rows) throws Exception {
        // An empty search DTO is sent, so no field filters are applied and only paging narrows the
        // result.
        SearchDatasourcesDTO  entity = new SearchDatasourcesDTO();
        QueryReqBean<SearchDatasourcesDTO> queryReqBean = new QueryReqBean<>();
        PageParameter pageParameter = null;
        // Paging is set only when both page and rows are present; otherwise a null PageParameter
        // is sent. For example, page "2" and rows "10" give new PageParameter(2, 10), while a
        // non-numeric value such as "abc" makes Integer.parseInt throw NumberFormatException.
        if(page !=null && rows !=null){
            pageParameter = new PageParameter(Integer.parseInt(page), Integer.parseInt(rows));
        }
        queryReqBean.setPageParameter(pageParameter);
        queryReqBean.setSearchParams(entity);
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ LIST;
        ResponseMsg<QueryRespBean<SearchDatasourcesDTO>> responseMsg = RestClient.doPost(restURL, queryReqBean,
                new GenericType<ResponseMsg<QueryRespBean<SearchDatasourcesDTO>>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }
        // The result must carry a PageParameter, because its total count is read from it on the
        // next lines.
        QueryRespBean<SearchDatasourcesDTO> result = responseMsg.getResponseBody();
        // The reply is shaped as {"total": count, "rows": [datasources]}, which is the layout the
        // management page's grid reads.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("total", result.getPageParameter().getTotalCount());
        jsonMap.put("rows",result.getResult());
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(jsonMap);
    }

    /**
     * 构建检索索引
     */
    @ResponseBody
    @RequestMapping(value = "/bulidIndex", method=RequestMethod.POST)
    public String bulidIndex() throws Exception {
        // Asks the search service to build the index; the literal 1 is posted as the request body.
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost+ BUILD_INDEX;
        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, 1,
                new GenericType<ResponseMsg<String>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功："+restURL);
        }else{
            logger.info("调用rest服务出错：:"+restURL+","+responseMsg.getRetCode()+","+responseMsg.getErrorDesc());
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // The AjaxVO is built with true whatever retCode came back, and the remote body string
        // becomes its message, so the caller has to read the message to learn the outcome.
        return objectMapper.writeValueAsString(new AjaxVO(true, responseMsg.getResponseBody()));
    }
}
