/*
 * Serves the search-connection page and POST endpoints that forward create, update, delete and
 * list requests to a REST service, then return JSON strings to the browser. Most endpoints resolve
 * the host registered under "search" and append a fixed path; the role listing uses the "sysuser"
 * host instead. Each handler posts a DTO, id or query bean through RestClient and logs the outcome
 * by comparing the return code with "200". It then serializes either an AjaxVO flag or the
 * response body with a fresh ObjectMapper. Apart from the static logger and path constants, the
 * handlers share no state, so they can be called in any order.
 */
package ixrano.platform6.search.controller;

import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.core.rest.client.RestClient;
import ixrano.platform6.core.rest.client.RestClientConfig;
import ixrano.platform6.core.rest.msg.PageParameter;
import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.vo.AjaxVO;

import com.fasterxml.jackson.databind.ObjectMapper;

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

@Controller
@RequestMapping("/search/connection")
public class ConnectionController{
	static Logger logger = LoggerFactory.getLogger(ConnectionController.class);

	/**
	 * Each path is appended to the host from RestClientConfig.getRestHost("search"), and each one
	 * is used by exactly one handler below.
	 */
	private static final String SAVE="/rest/api/platform6/search/connection/save/v1";
	private static final String UPDATE="/rest/api/platform6/search/connection/update/v1";
	private static final String DELETE="/rest/api/platform6/search/connection/delete/v1";
	private static final String LISTALL="/rest/api/platform6/search/connection/listAll/v1";
	private static final String LIST="/rest/api/platform6/search/connection/list/v1";

	@RequestMapping(value="/index", method = RequestMethod.GET)
    public ModelAndView index(){
    	// Only the view name is returned here; the page fetches its data afterwards through the
    	// POST handlers below.
    	final ModelAndView mv = new ModelAndView("ixrano/platform6/modules/system/search/connection");
			return mv;
    }

	@ResponseBody
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public String adddb(String str)throws Exception  {

		ObjectMapper objectMapper = new ObjectMapper();
		String restHost = RestClientConfig.getRestHost("search");
		String restURL = restHost + SAVE;
		// The str parameter carries the connection as JSON. If it is malformed or has mismatched
		// fields, readValue throws, and the exception leaves the handler because it declares
		// throws Exception.
		SearchConnectionDTO entity = objectMapper.readValue(str, SearchConnectionDTO.class);
		ResponseMsg<String> responseMsg = RestClient.doPost(restURL,entity,new GenericType<ResponseMsg<String>>(){});
		// The return code is compared as the string "200"; any other code is logged and answered as
		// a failure, and so is the body "conflict" of a repeated name.
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + restURL);
		} else {
			logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
			return objectMapper.writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
		}
		// This test runs only after the code check has passed, so a conflict arrives with code
		// "200" and is turned into a failure answer only here.
		if ("conflict".equals(responseMsg.getResponseBody())) {
			return objectMapper.writeValueAsString(new AjaxVO(false, "conflict"));
		}
		return objectMapper.writeValueAsString(new AjaxVO(true, ""));
	}

	@ResponseBody
	@RequestMapping(value = "/edit", method = RequestMethod.POST)
	public String editdb(String id,String str)throws Exception  {

		ObjectMapper objectMapper = new ObjectMapper();
		String restHost = RestClientConfig.getRestHost("search");
		String restURL = restHost + UPDATE;
		SearchConnectionDTO entity = objectMapper.readValue(str, SearchConnectionDTO.class);
		// The separate id parameter overwrites any id inside the JSON, so the record updated is
		// always the one named by id.
		entity.setId(id);
		ResponseMsg<String> responseMsg = RestClient.doPost(restURL,entity,new GenericType<ResponseMsg<String>>(){});
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + restURL);
		} else {
			logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
			return objectMapper.writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
		}
		return objectMapper.writeValueAsString(new AjaxVO(true, ""));
	}

	@ResponseBody
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public String delete(String id)throws Exception  {
		String restHost = RestClientConfig.getRestHost("search");
		String restURL = restHost + DELETE;
		// The id string itself is posted as the body, with no DTO around it. The Integer in the
		// reply is never read; only the return code decides success or failure.
		ResponseMsg<Integer> responseMsg = RestClient.doPost(restURL,id,new GenericType<ResponseMsg<Integer>>(){});
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + restURL);
		} else {
			logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
			return new ObjectMapper().writeValueAsString(new AjaxVO(false, responseMsg.getErrorDesc()));
		}
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.writeValueAsString(new AjaxVO(true, ""));
	}

	@ResponseBody
	@RequestMapping(value = "/listAll", method = RequestMethod.POST)
	public String listAll(String id)throws Exception  {
		// An empty DTO is posted, so the service receives no filter criteria. The id parameter is
		// not used anywhere in this handler.
		SearchConnectionDTO entity = new SearchConnectionDTO();
		String restHost = RestClientConfig.getRestHost("search");
		String restURL = restHost + LISTALL;
		ResponseMsg<List<SearchConnectionDTO>> responseMsg = RestClient.doPost(restURL,entity,new GenericType<ResponseMsg<List<SearchConnectionDTO>>>(){});
		// In add, edit and delete a bad code returns a failure answer, but here it is only logged.
		// The body is serialized whatever the code was.
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + restURL);
		} else {
			logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
		}
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.writeValueAsString(responseMsg.getResponseBody());
	}

	@ResponseBody
	@RequestMapping(value = "/list", method = RequestMethod.POST)
	public String list(String connectionName,String page,String rows)throws Exception  {
		SearchConnectionDTO entity = new SearchConnectionDTO();
		// A null or empty name leaves connectionName unset, so the query is not narrowed by name.
		if (connectionName != null && !"".equals(connectionName)) {
			entity.setConnectionName(connectionName);
		}
		//判断是否要分页
		QueryReqBean<SearchConnectionDTO> queryReqBean = new QueryReqBean<SearchConnectionDTO>();

		PageParameter pageParameter = null;
		// Paging applies only when both values are present; for example, page "2" with rows "10"
		// gives PageParameter(2, 10). If either value is missing, a null PageParameter is sent. A
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		if (page!=null&&rows!=null) {
			pageParameter = new PageParameter(Integer.parseInt(page), Integer.parseInt(rows));
		}
		queryReqBean.setPageParameter(pageParameter);
		queryReqBean.setSearchParams(entity);

		String restHost = RestClientConfig.getRestHost("search");
		String restURL = restHost + LIST;
		ResponseMsg<QueryRespBean<SearchConnectionDTO>> responseMsg = RestClient.doPost(restURL,queryReqBean,new GenericType<ResponseMsg<QueryRespBean<SearchConnectionDTO>>>(){});
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + restURL);
		} else {
			logger.info("调用rest服务出错：:" + restURL + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
		}
		// The reply is reshaped into a map of the form {"total": totalCount, "rows": [...]}, with
		// the count taken from the returned PageParameter rather than from the list size.
		QueryRespBean<SearchConnectionDTO> result = responseMsg.getResponseBody();
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("total", result.getPageParameter().getTotalCount());
		jsonMap.put("rows", result.getResult());
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.writeValueAsString(jsonMap);
	}

	@ResponseBody
	@RequestMapping(value = "/listAuth", method = RequestMethod.POST)
	public String listAuth () throws Exception {

		// Roles come from the "sysuser" host, and the path is written inline rather than kept as a
		// constant.
		String url = RestClientConfig.getRestHost("sysuser") + "/api/platform6/sysorguser/SysRole/getAllList/v1";
		// The request body is the constant integer 1, and the role list is returned exactly as the
		// service supplies it.
		ResponseMsg<List<SysRole>> responseMsg = RestClient.doPost(url, 1, new GenericType<ResponseMsg<List<SysRole>>>() {
		});
		if (responseMsg.getRetCode().equals("200")) {
			logger.debug("调用rest服务成功：" + url);
		} else {
			logger.info("调用rest服务出错：:" + url + "," + responseMsg.getRetCode()
					+ "," + responseMsg.getErrorDesc());
		}
		ObjectMapper objectMapper = new ObjectMapper();
		// As in listAll, the body is serialized whether or not the code was "200".
		return objectMapper.writeValueAsString(responseMsg.getResponseBody());
	}

}
