/*
 * Serves a page and JSON endpoints that add, edit, delete and list search connection records by
 * forwarding each request to a remote REST service. Each handler joins the host configured under
 * "search" (or "sysuser" for roles) with a path, calls RestClient, and treats a retCode equal to
 * "200" as success. Add and edit forms send the record as a JSON string in the "data" parameter,
 * with dates read as yyyy-MM-dd. Apart from the static logger, the handlers share no state, and
 * each builds its own ObjectMapper to write its reply.
 */
package ixrano.platform6.search.controller;

import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.vo.AjaxVO;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.GenericType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.UriUtils;

@Controller
@RequestMapping(value = "/new/search/connection")
public class NewConnectionController {
    /**
     * Shared by all handlers: successful calls are logged at debug level and failed calls at info
     * level with the URL, code and error text.
     */
    static Logger logger = LoggerFactory.getLogger(NewConnectionController.class);

    /**
     * These paths are appended directly to the configured host string, so each one starts with its
     * own slash.
     */
    private static final String SAVE = "/rest/api/platform6/search/connection/save/v1";
    private static final String UPDATE = "/rest/api/platform6/search/connection/update/v1";
    private static final String DELETE = "/rest/api/platform6/search/connection/delete/v1";
    private static final String LISTALL = "/rest/api/platform6/search/connection/listAll/v1";
    private static final String LIST = "/rest/api/platform6/search/connection/list/v1";
    private static final String GET = "/rest/api/platform6/search/connection/get/v1";

    @RequestMapping(value = "/index",method = RequestMethod.GET)
    public ModelAndView index() {
        // Only the view name is returned; no model data is added.
        ModelAndView mv=new ModelAndView("ixrano/platform6/modules/system/newsearch/connection");
        return mv;
    }

    /**
     * 添加元数据库连接信息
     * @param request
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/add", method = RequestMethod.POST)
    public String adddb(HttpServletRequest request) throws Exception {

        // An absent "data" parameter yields the empty string rather than null, and that string is
        // still handed to the parser.
        String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
        // A new formatter is made per request because SimpleDateFormat is not thread-safe and
        // handlers run concurrently.
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        SearchConnectionDTO entity = JsonHelper.getInstance().readValue(jsonData, dateformat, new TypeReference<SearchConnectionDTO>() {});

        // The key "search" selects which configured host receives the call; listAuth uses a
        // different key.
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + SAVE;

        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity, new GenericType<ResponseMsg<String>>() {});

        // The return code is compared as the string "200". Any other code is logged and answered
        // as a failure.
        if (responseMsg.getRetCode().equals("200")) {
            logger.debug("调用rest服务成功：" + restURL);
        } else {
            logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            // The failure reply carries the service's own error description as its message.
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // Only the exact body "conflict" from the save service is reported as a failure; any other
        // body returns success with an empty message.
        if (responseMsg.getResponseBody().equals("conflict")) {
            return objectMapper.writeValueAsString(new AjaxVO(false, "conflict"));
        }
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/initEdit",method = RequestMethod.GET)
    public ModelAndView initeditdb(String id) throws Exception {
        ModelAndView mv=new ModelAndView("ixrano/platform6/modules/system/newsearch/SearchConnectionEdit");
        // For id "a/b" the URL ends in GET + "/a%2Fb", so a slash inside an id cannot add another
        // path level.
        String restHost = RestClientConfig.getRestHost("search");
        // The id is appended as one encoded path segment, not as a query parameter.
        String restURL = restHost + GET + "/" + UriUtils.encodePathSegment(id, "UTF-8");

        ResponseMsg<SearchConnectionDTO> responseMsg = RestClient.doGet(restURL, new GenericType<ResponseMsg<SearchConnectionDTO>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功：" + restURL);
        }else{
            logger.info("调用rest服务出错：:"+ restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
        }
        // A failed call is only logged; the edit page still renders with whatever body the
        // response holds under this model key.
        mv.addObject("searchConnectionDTO",responseMsg.getResponseBody());
        return mv;
    }

    @ResponseBody
    @RequestMapping(value = "/edit",method = RequestMethod.POST)
    public String editdb (String id, HttpServletRequest request) throws Exception {
        // Parsed the same way as in adddb, so both handlers expect the same JSON shape and date
        // format.
        String jsonData = ServletRequestUtils.getStringParameter(request, "data", "");
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        SearchConnectionDTO entity = JsonHelper.getInstance().readValue(jsonData, dateformat, new TypeReference<SearchConnectionDTO>() {});

        // The "id" request parameter replaces any id inside the JSON, so the record updated is the
        // one named by the parameter.
        entity.setId(id);
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + UPDATE;

        ResponseMsg<String> responseMsg = RestClient.doPost(restURL, entity, new GenericType<ResponseMsg<String>>() {});

        if (responseMsg.getRetCode().equals("200")) {
            logger.debug("调用rest服务成功：" + restURL);
        } else {
            logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
            return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
        }

        // Unlike adddb, the response body is not checked for "conflict"; any 200 reply counts as
        // success.
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(true, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/delete",method = RequestMethod.POST)
    public String delete (@RequestBody String[] ids, HttpServletRequest request) throws Exception {
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + DELETE;

        // Each id is posted on its own, one call per id. A non-200 code is logged and the loop
        // goes on; the reply is a failure if some ids were not deleted.
        boolean success = true;
        for (int i = 0; i < ids.length; ++i) {
            // The id string alone is the request body, and the Integer in the reply is not read.
            ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL, ids[i], new GenericType<ResponseMsg<Integer>>() {});

            if (responseMsg.getRetCode().equals("200")) {
                logger.debug("调用rest服务成功：" + restURL);
            } else {
                logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
                success = false;
            }
        }

        // With an empty array no call is made and the reply is success. For ["a","b"] where only
        // "b" fails, "a" stays deleted and the reply is still false.
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(new AjaxVO(success, ""));
    }

    @ResponseBody
    @RequestMapping(value = "/listAll",method = RequestMethod.POST)
    public String listAll (String id)  throws Exception {
        // A freshly constructed DTO with no fields set is posted as the request body.
        SearchConnectionDTO entity = new SearchConnectionDTO();

        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + LISTALL;

        ResponseMsg<List<SearchConnectionDTO>> responseMsg = RestClient.doPost(restURL, entity, new GenericType<ResponseMsg<List<SearchConnectionDTO>>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功：" + restURL);
        }else{
            logger.info("调用rest服务出错：:"+ restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // The reply is the bare list as JSON, not wrapped in AjaxVO.
        return objectMapper.writeValueAsString(responseMsg.getResponseBody());
    }

    @ResponseBody
    @RequestMapping(value = "/list",method = RequestMethod.POST)
    public String list(String connectionName,String page,String rows)throws Exception{
        SearchConnectionDTO entity = new SearchConnectionDTO();
        // An empty name is treated like a missing one, so the name field is left unset.
        if (connectionName != null && !"".equals(connectionName)) {
            entity.setConnectionName(connectionName);
        }
        QueryReqBean<SearchConnectionDTO> queryReqBean = new QueryReqBean();
        PageParameter pageParameter = null;
        // Paging is sent only when both values are present: page "2", rows "10" gives
        // PageParameter(2, 10). If either is missing, null is sent. A non-numeric value makes
        // parseInt throw NumberFormatException out of the handler.
        if (page != null && rows != null) {
            pageParameter = new PageParameter (Integer.parseInt(page), Integer.parseInt(rows));
        }
        queryReqBean.setPageParameter(pageParameter);
        // The DTO acts as the filter object, carrying at most the connection name.
        queryReqBean.setSearchParams(entity);
        String restHost = RestClientConfig.getRestHost("search");
        String restURL = restHost + LIST;
        ResponseMsg<QueryRespBean<SearchConnectionDTO>> responseMsg =
                RestClient.doPost(restURL, queryReqBean, new GenericType<ResponseMsg<QueryRespBean<SearchConnectionDTO>>>(){});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功：" + restURL);
        }else{
            logger.info("调用rest服务出错：:"+ restURL + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
        }
        QueryRespBean<SearchConnectionDTO> result = responseMsg.getResponseBody();
        // The reply has the shape {"total": n, "rows": [...]}, with the total taken from the page
        // parameter in the response and the rows from its result list.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("total", result.getPageParameter().getTotalCount());
        jsonMap.put("rows", result.getResult());

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.writeValueAsString(jsonMap);
    }


    /**
     * 查看所有角色
     * @return
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping(value = "/listAuth",method = RequestMethod.POST)
    public String listAuth()  throws Exception {
        // Roles come from the host configured under "sysuser", with the path written inline
        // instead of as a constant.
        String url = RestClientConfig.getRestHost("sysuser") + "/api/platform6/sysorguser/SysRole/getAllList/v1";
        ResponseMsg<List<SysRole>> responseMsg =
                RestClient.doPost(url, 1, new GenericType<ResponseMsg<List<SysRole>>>() {});
        if(responseMsg.getRetCode().equals("200")){
            logger.debug("调用rest服务成功：" + url);
        }else{
            logger.info("调用rest服务出错：:"+ url + "," + responseMsg.getRetCode() + "," + responseMsg.getErrorDesc());
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // The reply is the bare role list as JSON, written even when the call failed.
        return objectMapper.writeValueAsString(responseMsg.getResponseBody());
    }

}
