/*
 * Stand-in for the user service's user DTO.
 */
package ixrano.platform6.api.sysuser.dto;

import java.io.Serializable;

public class SysUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String secretLevel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecretLevel() {
        return secretLevel;
    }

    public void setSecretLevel(String secretLevel) {
        this.secretLevel = secretLevel;
    }
}
