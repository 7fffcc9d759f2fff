/*
 * Stand-in for the user service's role DTO.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String roleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
