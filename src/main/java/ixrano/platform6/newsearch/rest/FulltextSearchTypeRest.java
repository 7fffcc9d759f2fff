/*
 * Thin REST facade over FulltextSearchTypeService for the classification tree: each of the six
 * endpoints is a JSON POST that forwards its argument to one service call and returns the result
 * in a ResponseMsg body. No validation happens here, so rules on codes, parents and deletions live
 * in the service.
 */
package ixrano.platform6.newsearch.rest;

import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;
import ixrano.platform6.newsearch.dto.FulltextSearchTypeDTO;
import ixrano.platform6.newsearch.service.FulltextSearchTypeService;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 全文检索分类的rest服务
 */
@RestEasyController
@Path("/api/platform6/fulltextsearch/FulltextSearchTypeRest")
public class FulltextSearchTypeRest {
    @Autowired
    private FulltextSearchTypeService fulltextSearchTypeService;

    @POST
    @Path("/getFulltextSearchTypeList/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List<FulltextSearchTypeDTO>> getFulltextSearchTypeList(FulltextSearchTypeDTO parm) {
        ResponseMsg<List<FulltextSearchTypeDTO>> responseMsg = new ResponseMsg<List<FulltextSearchTypeDTO>>();
        responseMsg.setResponseBody(fulltextSearchTypeService.selectFulltextSearchTypeList(parm));
        return responseMsg;
    }

    @POST
    @Path("/isParentNodeOfFulltextSearchType/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Boolean> isParentNodeOfFulltextSearchType(String id) {
        ResponseMsg<Boolean> responseMsg = new ResponseMsg<Boolean>();
        responseMsg.setResponseBody(fulltextSearchTypeService.isParentNodeOfFulltextSearchType(id));
        return responseMsg;
    }

    @POST
    @Path("/saveFulltextSearchType/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> saveFulltextSearchType(FulltextSearchTypeDTO data) {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(fulltextSearchTypeService.saveFulltextSearchType(data));
        return responseMsg;
    }

    @POST
    @Path("/getFulltextSearchType/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<FulltextSearchTypeDTO> getFulltextSearchType(String id) {
        // This is the same lookup SearchIndexBuilder uses to turn an info's classify into a
        // datatype code.
        ResponseMsg<FulltextSearchTypeDTO> responseMsg = new ResponseMsg<FulltextSearchTypeDTO>();
        responseMsg.setResponseBody(fulltextSearchTypeService.getFulltextSearchType(id));
        return responseMsg;
    }

    @POST
    @Path("/updateFulltextSearchType/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> updateFulltextSearchType(FulltextSearchTypeDTO data) {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        responseMsg.setResponseBody(fulltextSearchTypeService.updateFulltextSearchType(data));
        return responseMsg;
    }

    @POST
    @Path("/deleteFulltextSearchTypeById/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<Integer> deleteFulltextSearchTypeById(String id) throws Exception {
        ResponseMsg<Integer> responseMsg = new ResponseMsg<Integer>();
        fulltextSearchTypeService.deleteFulltextSearchById(id);
        return responseMsg;
    }
}
