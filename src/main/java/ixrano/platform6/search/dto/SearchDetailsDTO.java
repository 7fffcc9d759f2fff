/*
 * Bean for one column setting of a datasource, telling the index builder where that column's value
 * goes in each row's document.
 */
package ixrano.platform6.search.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 数据源的字段设定，表SEARCH_DETAILS；maindataId为所属数据源的id
 */
public class SearchDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Lowercased before lookup, so case differences from the SQL labels do not matter.
     */
    private String columnName;
    /**
     * "1" adds a name + "_s" field and lists the column in index_col_name.
     */
    private String indexed;
    private String maindataId;
    /**
     * "1" puts the column into the display info JSON; other columns are left out of it.
     */
    private String stored;
    /**
     * "title" or "content" joins the value into that field with single spaces; any other value
     * puts it in neither.
     */
    private String belong;
    /**
     * "1" makes a non-empty value the row's secret, and the last such column wins; otherwise the
     * secret stays "1".
     */
    private String secreted;
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIndexed() {
        return indexed;
    }

    public void setIndexed(String indexed) {
        this.indexed = indexed;
    }

    public String getMaindataId() {
        return maindataId;
    }

    public void setMaindataId(String maindataId) {
        this.maindataId = maindataId;
    }

    public String getStored() {
        return stored;
    }

    public void setStored(String stored) {
        this.stored = stored;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getSecreted() {
        return secreted;
    }

    public void setSecreted(String secreted) {
        this.secreted = secreted;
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
