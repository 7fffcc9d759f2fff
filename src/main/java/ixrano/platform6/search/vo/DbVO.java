/*
 * Holds one column of a query's result as a name and a type, both plain strings.
 */
package ixrano.platform6.search.vo;

import java.io.Serializable;

/**
 * 查询结果的一列：列名和列类型
 */
public class DbVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String columnName;
    /**
     * The index tests expect the type name as the database reports it, for example CHARACTER
     * VARYING.
     */
    private String columnType;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }
}
