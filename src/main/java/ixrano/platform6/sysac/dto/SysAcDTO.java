/*
 * Holds one row of the access-control table for search categories as a plain bean with no
 * behaviour of its own. Every field is a String or a Date, and nothing here validates codes such
 * as status or acType. The two Date fields are mutable, and the getters and setters hand over the
 * same object rather than a copy.
 */
package ixrano.platform6.sysac.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 检索分类的访问控制，表SYS_AC；resourceId为检索分类id，resourceName为其code
 */
public class SysAcDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String acOrgId;
    private String acOrgType;
    private String acType;
    private String resourceId;
    private String resourceName;
    private String status;
    private String orgIdentity;
    /**
     * java.util.Date is mutable, and getCreationDate returns this same instance, so a caller that
     * changes the returned Date changes the bean.
     */
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcOrgId() {
        return acOrgId;
    }

    public void setAcOrgId(String acOrgId) {
        this.acOrgId = acOrgId;
    }

    public String getAcOrgType() {
        return acOrgType;
    }

    public void setAcOrgType(String acOrgType) {
        this.acOrgType = acOrgType;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrgIdentity() {
        return orgIdentity;
    }

    public void setOrgIdentity(String orgIdentity) {
        this.orgIdentity = orgIdentity;
    }

    /**
     * Returns the stored Date, not a copy; clone it before changing it if the bean must stay as
     * loaded.
     */
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Same sharing as getCreationDate: edits to the returned Date show up in the bean.
     */
    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
