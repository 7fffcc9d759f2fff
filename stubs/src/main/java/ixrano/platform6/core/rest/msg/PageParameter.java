/*
 * Stand-in for the platform's paging parameter: the page asked for (from 1) and its rows, and after
 * the query the total row count and the page count.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

public class PageParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private int page;
    private int rows;
    private long totalCount;
    private int totalPage;

    public PageParameter() {
    }

    public PageParameter(int page, int rows) {
        this.page = page;
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
