/*
 * Serializable bean for one saved search, holding the keyword text and its timestamps; it has no
 * behaviour beyond field access, and setters keep the given Date references without copying.
 */
package ixrano.platform6.search.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 搜索记录，表SEARCH_HISTORY
 */
public class SearchHistoryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Stored as one free-text String; this bean does not split it into terms.
     */
    private String keyWords;
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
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
