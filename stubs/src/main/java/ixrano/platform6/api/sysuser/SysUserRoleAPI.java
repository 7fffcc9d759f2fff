/*
 * Stand-in for the platform's user service: role memberships of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysRole;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysUserRoleAPI {

    /** The roles of the user; an empty list for an unknown user. */
    public List<SysRole> getSysRoleListBySysUserId(String userId) {
        return StandInData.get().rolesOf(userId);
    }
}
