/*
 * REST facade over SearchConnectionService for managing search connections: create, update,
 * delete, full list, paged list and fetch by id. Each method forwards one argument to one service
 * call and returns the result in a ResponseMsg body, and service exceptions propagate.
 */
package ixrano.platform6.search.rest;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.service.SearchConnectionService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 搜索连接的rest服务
 */
@RestEasyController
@Path("/rest/api/platform6/search/connection")
public class SearchConnectionRest {
    @Autowired
    private SearchConnectionService searchConnectionService;

    /**
     * 保存连接，名称重复时返回"conflict"
     */
    @POST
    @Path("/save/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> save(SearchConnectionDTO entity) throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        responseMsg.setResponseBody(searchConnectionService.insert(entity));
        return responseMsg;
    }

    @POST
    @Path("/update/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> update(SearchConnectionDTO entity) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(searchConnectionService.update(entity));
        return responseMsg;
    }

    @POST
    @Path("/delete/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> delete(String id) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(searchConnectionService.delete(id));
        return responseMsg;
    }

    @POST
    @Path("/listAll/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List<SearchConnectionDTO>> listAll(SearchConnectionDTO entity) throws Exception {
        ResponseMsg<List<SearchConnectionDTO>> responseMsg = new ResponseMsg<List<SearchConnectionDTO>>();
        responseMsg.setResponseBody(searchConnectionService.selectList(entity));
        return responseMsg;
    }

    @POST
    @Path("/list/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<QueryRespBean<SearchConnectionDTO>> list(QueryReqBean<SearchConnectionDTO> queryReqBean) throws Exception {
        ResponseMsg<QueryRespBean<SearchConnectionDTO>> responseMsg = new ResponseMsg<QueryRespBean<SearchConnectionDTO>>();
        responseMsg.setResponseBody(searchConnectionService.searchDataConnectionByPage(queryReqBean));
        return responseMsg;
    }

    @GET
    @Path("/get/v1/{id}")
    @Produces("application/json;charset=UTF-8")
    public ResponseMsg<SearchConnectionDTO> get(@PathParam("id") String id) throws Exception {
        ResponseMsg<SearchConnectionDTO> responseMsg = new ResponseMsg<SearchConnectionDTO>();
        responseMsg.setResponseBody(searchConnectionService.get(id));
        return responseMsg;
    }
}
