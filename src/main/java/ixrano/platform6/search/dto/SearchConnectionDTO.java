/*
 * Bean holding the JDBC settings of one search connection; search datasources refer to it through
 * connectionFk.
 */
package ixrano.platform6.search.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 搜索数据库连接，表SEARCH_CONNECTION
 */
public class SearchConnectionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The save endpoint replies "conflict" instead of inserting when this name already exists.
     */
    private String connectionName;
    /**
     * Together with driver, username and password, this is passed straight to
     * JdbcUtil.getConnection when a database datasource using this connection is indexed.
     */
    private String connectionUrl;
    private String connectionUsername;
    private String connectionPassword;
    /**
     * A driver class name for JdbcUtil.getConnection; it is not checked here, so a wrong value
     * only fails during an index rebuild, where the error is logged for that datasource.
     */
    private String connectionDriver;
    private Date creationDate;
    private Date lastUpdateDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public String getConnectionUsername() {
        return connectionUsername;
    }

    public void setConnectionUsername(String connectionUsername) {
        this.connectionUsername = connectionUsername;
    }

    public String getConnectionPassword() {
        return connectionPassword;
    }

    public void setConnectionPassword(String connectionPassword) {
        this.connectionPassword = connectionPassword;
    }

    public String getConnectionDriver() {
        return connectionDriver;
    }

    public void setConnectionDriver(String connectionDriver) {
        this.connectionDriver = connectionDriver;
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
