/*
 * Stand-in for the platform's connect center over REST: a registered database by id, from the
 * stand-in data file.
 */
package ixrano.platform6.api.connectcenter;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@RestEasyController
@Path("/api/platform6/database/manage")
public class DataBaseRest {

    /** The database of that id (the raw request body); retCode "404" when there is none. */
    @POST
    @Path("/getDataBase/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<DataBase> getDataBase(String id) {
        ResponseMsg<DataBase> responseMsg = new ResponseMsg<DataBase>();
        DataBase dataBase = StandInData.get().findDataBase(id);
        if (dataBase == null) {
            responseMsg.setRetCode("404");
            responseMsg.setErrorDesc("no database with id " + id);
        }
        responseMsg.setResponseBody(dataBase);
        return responseMsg;
    }
}
