/*
 * Stand-in for the platform's user service: users of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysUser;

import org.springframework.stereotype.Service;

@Service
public class SysUserAPI {

    /** The user of that id, or null. */
    public SysUser getSysUserById(String id) {
        return StandInData.get().findUser(id);
    }
}
