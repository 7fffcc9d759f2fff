/*
 * REST facade for search datasources and their column settings, with a connection lookup and a
 * trigger that rebuilds the datasource index. Most endpoints forward to one service call. delete
 * removes the column settings before the datasource row, and saveDetail chooses between insert and
 * update from the id. Saved settings reach search results only after build runs, because the index
 * is rebuilt from them.
 */
package ixrano.platform6.search.rest;

import ixrano.platform6.core.rest.msg.QueryReqBean;
import ixrano.platform6.core.rest.msg.QueryRespBean;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.search.dto.SearchConnectionDTO;
import ixrano.platform6.search.dto.SearchDatasourcesDTO;
import ixrano.platform6.search.dto.SearchDetailsDTO;
import ixrano.platform6.search.service.SearchConnectionService;
import ixrano.platform6.search.service.SearchDatasourcesService;
import ixrano.platform6.search.service.SearchDetailsService;
import ixrano.platform6.search.solr.SearchIndexBuilder;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 搜索数据源及其字段设定的rest服务
 */
@RestEasyController
@Path("/rest/api/platform6/search/search")
public class SearchDatasourcesRest {
    @Autowired
    private SearchDatasourcesService searchDatasourcesService;
    @Autowired
    private SearchDetailsService searchDetailsService;
    @Autowired
    private SearchConnectionService searchConnectionService;
    @Autowired
    private SearchIndexBuilder searchIndexBuilder;

    @POST
    @Path("/save/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> save(SearchDatasourcesDTO entity) throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        responseMsg.setResponseBody(searchDatasourcesService.insert(entity));
        return responseMsg;
    }

    @POST
    @Path("/update/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> update(SearchDatasourcesDTO entity) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(searchDatasourcesService.update(entity));
        return responseMsg;
    }

    /**
     * 删除数据源，同时删除其字段设定
     */
    @POST
    @Path("/delete/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> delete(String id) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        // Details are removed first, matched by this id as maindataId; the body carries only the
        // result of the datasource delete. Documents already indexed stay in Solr, because build
        // only visits datasources that still exist.
        searchDetailsService.deleteBymaindataId(id);
        responseMsg.setResponseBody(searchDatasourcesService.delete(id));
        return responseMsg;
    }

    @POST
    @Path("/listDetails/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List<SearchDetailsDTO>> listDetails(SearchDetailsDTO entity) throws Exception {
        ResponseMsg<List<SearchDetailsDTO>> responseMsg = new ResponseMsg<List<SearchDetailsDTO>>();
        responseMsg.setResponseBody(searchDetailsService.selectList(entity));
        return responseMsg;
    }

    @POST
    @Path("/list/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<QueryRespBean<SearchDatasourcesDTO>> list(QueryReqBean<SearchDatasourcesDTO> queryReqBean) throws Exception {
        ResponseMsg<QueryRespBean<SearchDatasourcesDTO>> responseMsg = new ResponseMsg<QueryRespBean<SearchDatasourcesDTO>>();
        responseMsg.setResponseBody(searchDatasourcesService.searchDataSourcesByPage(queryReqBean));
        return responseMsg;
    }

    @POST
    @Path("/delete_detail/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> deleteDetail(String id) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(searchDetailsService.delete(id));
        return responseMsg;
    }

    /**
     * 保存字段设定：无id时新增，否则修改
     */
    @POST
    @Path("/save_detail/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> saveDetail(SearchDetailsDTO entity) throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        // StringUtils.isEmpty treats both null and "" as empty, so a blank id is inserted as a new
        // row.
        if (StringUtils.isEmpty(entity.getId())) {
            responseMsg.setResponseBody(searchDetailsService.insert(entity));
        } else {
            // The update count is discarded, and the caller gets back the id it sent; the insert
            // branch returns whatever String insert yields.
            searchDetailsService.update(entity);
            responseMsg.setResponseBody(entity.getId());
        }
        return responseMsg;
    }

    @GET
    @Path("/get/v1/{id}")
    @Produces("application/json;charset=UTF-8")
    public ResponseMsg<SearchDatasourcesDTO> get(@PathParam("id") String id) throws Exception {
        ResponseMsg<SearchDatasourcesDTO> responseMsg = new ResponseMsg<SearchDatasourcesDTO>();
        responseMsg.setResponseBody(searchDatasourcesService.get(id));
        return responseMsg;
    }

    @GET
    @Path("/getCon/v1/{id}")
    @Produces("application/json;charset=UTF-8")
    public ResponseMsg<SearchConnectionDTO> getCon(@PathParam("id") String id) throws Exception {
        ResponseMsg<SearchConnectionDTO> responseMsg = new ResponseMsg<SearchConnectionDTO>();
        responseMsg.setResponseBody(searchConnectionService.get(id));
        return responseMsg;
    }

    /**
     * 重建数据源的索引，solr不可用时返回"noSolr"
     */
    @POST
    @Path("/build/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> build() throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        // Blocks until every enabled datasource has been processed and committed; failures are
        // only logged for each source, so "success" does not mean every source was indexed.
        responseMsg.setResponseBody(searchIndexBuilder.buildDatasourceIndex());
        return responseMsg;
    }
}
