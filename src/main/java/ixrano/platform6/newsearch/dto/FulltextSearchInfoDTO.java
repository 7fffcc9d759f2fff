/*
 * Bean describing one full-text search source: either a SQL query whose rows become documents or a
 * folder whose files are sent to Solr's extract handler. The index builder reads these fields to
 * choose the path and the connection, and to fill the shared fields copied into each document.
 */
package ixrano.platform6.newsearch.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 全文检索信息，表SYS_SEARCH_INFO；classify为检索分类id，indexType："1"数据存储，"0"磁盘文件，attribute02为磁盘文件的目录，attribute03为连接中心的数据库id
 */
public class FulltextSearchInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * The builder resolves this id through the type service and stores that type's code, not this
     * id, as the datatype of each document.
     */
    private String classify;
    /**
     * Only the exact value "cc" makes the builder open a connection from
     * getCCConInfo(attribute03); anything else, null included, uses the local connection.
     */
    private String dataSource;
    private String attribute02;
    private String attribute03;
    /**
     * Run as is for database infos; every column of every row ends up in the document's display
     * info JSON, not only the configured ones.
     */
    private String sqlState;
    /**
     * Any value other than "0", null included, takes the database path.
     */
    private String indexType;
    private String openType;
    private String openUrl;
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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getAttribute02() {
        return attribute02;
    }

    public void setAttribute02(String attribute02) {
        this.attribute02 = attribute02;
    }

    public String getAttribute03() {
        return attribute03;
    }

    public void setAttribute03(String attribute03) {
        this.attribute03 = attribute03;
    }

    public String getSqlState() {
        return sqlState;
    }

    public void setSqlState(String sqlState) {
        this.sqlState = sqlState;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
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
