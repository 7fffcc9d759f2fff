/*
 * Bean for one configured column of a full-text search info; the index builder loads these by
 * attribute01 and maps each name onto a column of the info's query rows.
 */
package ixrano.platform6.newsearch.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 全文检索的搜索字段，表SYS_SEARCH_INDEX；attribute01为所属检索信息的id
 */
public class FulltextSearchIndexDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The builder lowercases this name and looks it up among the lowercased column labels of the
     * info's SQL result, so case does not matter; a column absent from the result gives an empty
     * string.
     */
    private String name;
    /**
     * Only "Y" makes the builder add a name + "_s" field; a column with any other value still
     * feeds the title, content and index_col_name.
     */
    private String valid;
    private String attribute01;
    private Date creationDate;
    private Date lastUpdateDate;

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

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getAttribute01() {
        return attribute01;
    }

    public void setAttribute01(String attribute01) {
        this.attribute01 = attribute01;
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
