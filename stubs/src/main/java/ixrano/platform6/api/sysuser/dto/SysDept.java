/*
 * Stand-in for the user service's department DTO.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysDept implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String deptName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
