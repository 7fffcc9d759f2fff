/*
 * Bean for one search datasource: either a SQL statement run over a referenced connection or a
 * document folder, plus display settings copied into every Solr document built from it.
 */
package ixrano.platform6.search.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 搜索数据源，表SEARCH_DATASOURCES；type："1"数据库，"0"文档
 */
public class SearchDatasourcesDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Written into the datatype field of every document from this source.
     */
    private String datasourceName;
    private String displayName;
    /**
     * Id of a SEARCH_CONNECTION row, looked up only for database sources.
     */
    private String connectionFk;
    /**
     * The datasource rebuild selects only rows whose status is "1"; the rebuild neither clears nor
     * rebuilds documents from other datasources.
     */
    private String status;
    private String datasourceDesc;
    /**
     * Executed as is; its column labels, lowercased, are what the SearchDetails column names are
     * matched against.
     */
    private String sqlStatement;
    /**
     * Any value other than "0", null included, is treated as a database source.
     */
    private String type;
    /**
     * Read only for file sources; only regular files directly inside the folder are indexed, not
     * subfolders.
     */
    private String docPath;
    /**
     * Used only for database rows; file documents get the file's absolute path instead.
     */
    private String displayUrl;
    private String sysroleFk;
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getConnectionFk() {
        return connectionFk;
    }

    public void setConnectionFk(String connectionFk) {
        this.connectionFk = connectionFk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatasourceDesc() {
        return datasourceDesc;
    }

    public void setDatasourceDesc(String datasourceDesc) {
        this.datasourceDesc = datasourceDesc;
    }

    public String getSqlStatement() {
        return sqlStatement;
    }

    public void setSqlStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getSysroleFk() {
        return sysroleFk;
    }

    public void setSysroleFk(String sysroleFk) {
        this.sysroleFk = sysroleFk;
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
