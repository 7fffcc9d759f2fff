/*
 * Exposes one POST endpoint that rebuilds the full-text info index and wraps the builder's status
 * string in a ResponseMsg.
 */
package ixrano.platform6.newsearch.rest;

import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.search.solr.SearchIndexBuilder;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 全文检索信息的rest服务
 */
@RestEasyController
@Path("/FulltextSearchInfoRest")
public class FulltextSearchInfoRest {
    @Autowired
    private SearchIndexBuilder searchIndexBuilder;

    /**
     * 重建全文检索信息的索引，solr不可用时返回"noSolr"
     */
    @POST
    @Path("/build/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<String> build() throws Exception {
        ResponseMsg<String> responseMsg = new ResponseMsg<String>();
        // Runs synchronously in the request thread until every info has been processed and
        // committed; an exception thrown by the builder leaves this method unwrapped.
        responseMsg.setResponseBody(searchIndexBuilder.buildInfoIndex());
        return responseMsg;
    }
}
