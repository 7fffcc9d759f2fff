/*
 * Stand-in for the platform's user service: department memberships of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysDept;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SysUserDeptPositionAPI {

    /** The departments of the user; an empty list for an unknown user. */
    public List<SysDept> getSysDeptListBySysUserId(String userId) {
        return StandInData.get().deptsOf(userId);
    }
}
