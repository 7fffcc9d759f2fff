/*
 * Stand-in for the platform's JDBC access: a Spring JdbcTemplate on the application's DataSource.
 * Declared as a bean in the Spring XML.
 */
package ixrano.platform6.core.jdbc;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcIxrano {

    private final JdbcTemplate jdbcTemplate;

    public JdbcIxrano(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }
}
