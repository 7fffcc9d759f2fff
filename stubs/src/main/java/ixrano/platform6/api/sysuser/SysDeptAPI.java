/*
 * Stand-in for the platform's user service: departments of the stand-in data file.
 */
package ixrano.platform6.api.sysuser;

import ixrano.platform6.api.StandInData;
import ixrano.platform6.api.sysuser.dto.SysDept;

import org.springframework.stereotype.Service;

@Service
public class SysDeptAPI {

    /** The department of that id, or null. */
    public SysDept getSysDeptBySysDeptId(String id) {
        return StandInData.get().findDept(id);
    }
}
