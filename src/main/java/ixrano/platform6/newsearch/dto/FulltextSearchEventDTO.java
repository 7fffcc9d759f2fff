/*
 * Serializable bean carrying one SYS_SEARCH_EVENT row between layers; it has no logic, and each
 * setter stores the given reference as is, so a Date passed in stays shared with the caller.
 */
package ixrano.platform6.newsearch.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 全文检索事件，表SYS_SEARCH_EVENT；eventtype：query、response或formatUrl
 */
public class FulltextSearchEventDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * A plain String: the values listed above are not checked here, so any text is accepted.
     */
    private String eventtype;
    private String classname;
    private String infoid;
    private String searchTypeCode;
    private Date creationDate;
    /**
     * Like creationDate, it is set by whoever fills the bean; nothing here stamps it
     * automatically.
     */
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getSearchTypeCode() {
        return searchTypeCode;
    }

    public void setSearchTypeCode(String searchTypeCode) {
        this.searchTypeCode = searchTypeCode;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
