/*
 * Opens JDBC connections to external databases from a driver class name, a URL and credentials,
 * and closes the resources a query used. The connection returned by getConnection belongs to the
 * caller. close accepts any mix of null and open resources, so it fits a finally block where some
 * of them were never created.
 */
package ixrano.platform6.search.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按配置的驱动、url、用户和密码打开外部数据库连接，并关闭查询用到的资源
 */
public class JdbcUtil {
    private static final Logger logger = LoggerFactory.getLogger(JdbcUtil.class);

    public static Connection getConnection(String driver, String url, String user, String password)
            throws ClassNotFoundException, SQLException {
        // Loading the class by name registers older drivers with DriverManager; a name that is not
        // on the classpath throws ClassNotFoundException before any connection attempt.
        Class.forName(driver);
        return DriverManager.getConnection(url, user, password);
    }

    /**
     * 依次关闭，参数可为null，关闭出错时只记录日志
     */
    public static void close(ResultSet rs, Statement stmt, Connection conn) {
        // Each close has its own try, so a failure on the result set still lets the statement and
        // the connection close; the order runs from the innermost resource outward.
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
            logger.error("关闭ResultSet出错：", e);
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            logger.error("关闭Statement出错：", e);
        }
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            logger.error("关闭Connection出错：", e);
        }
    }
}
