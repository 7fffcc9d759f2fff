/*
 * Bean for one node of the search classification tree, linked to its parent through parentId.
 */
package ixrano.platform6.newsearch.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 全文检索分类，表SYS_SEARCH_TYPE；根节点的parentId为"-1"
 */
public class FulltextSearchTypeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The index builder copies this code into the datatype field of every document built from an
     * info whose classify is this id, so a changed code reaches Solr only after a rebuild.
     */
    private String code;
    private String name;
    /**
     * A plain String link; nothing in this bean checks that the parent exists.
     */
    private String parentId;
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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
