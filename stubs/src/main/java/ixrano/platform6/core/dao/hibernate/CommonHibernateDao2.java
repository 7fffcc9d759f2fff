/*
 * Stand-in for the platform's common DAO, native SQL only, through Spring's JdbcTemplate on the
 * application's DataSource. Declared as a bean in the Spring XML.
 */
package ixrano.platform6.core.dao.hibernate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class CommonHibernateDao2 {

    private final JdbcTemplate jdbcTemplate;

    public CommonHibernateDao2(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Rows of a native query: the values of its column when it has one column, else one Object[]
     * per row.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findBySQL(String sql) {
        return (List<T>) jdbcTemplate.query(sql, (ResultSet rs, int rowNum) -> row(rs));
    }

    private static Object row(ResultSet rs) throws SQLException {
        int count = rs.getMetaData().getColumnCount();
        if (count == 1) {
            return rs.getObject(1);
        }
        Object[] row = new Object[count];
        for (int i = 0; i < count; i++) {
            row[i] = rs.getObject(i + 1);
        }
        return row;
    }
}
