/*
 * Stand-in for the platform's user service over REST: every role of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysRole;
import ixrano.platform6.core.rest.msg.ResponseMsg;
import ixrano.platform6.core.rest.resteasy.RestEasyController;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@RestEasyController
@Path("/api/platform6/sysorguser/SysRole")
public class SysRoleRest {

    /** Every role; the request body is not read. */
    @POST
    @Path("/getAllList/v1")
    @Produces("application/json;charset=UTF-8")
    @Consumes("application/json;charset=UTF-8")
    public ResponseMsg<List<SysRole>> getAllList() {
        ResponseMsg<List<SysRole>> responseMsg = new ResponseMsg<List<SysRole>>();
        responseMsg.setResponseBody(new ArrayList<>(StandInData.get().getRoles()));
        return responseMsg;
    }
}
