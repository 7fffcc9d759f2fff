/*
 * Stand-in for the platform's user service: roles of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysRole;

import org.springframework.stereotype.Service;

@Service
public class SysRoleAPI {

    /** The role of that id, or null. */
    public SysRole getSysRoleById(String id) {
        return StandInData.get().findRole(id);
    }
}
