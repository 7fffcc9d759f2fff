/*
 * Stand-in for the platform's paging result: the rows of one page plus the page number, the page
 * size, the total row count and the page count. Pages count from 1.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import java.util.ArrayList;
import java.util.Collection;

public class Page<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    private int pageNum;
    private int pageSize;
    private long total;
    private int pages;

    public Page() {
    }

    public Page(Collection<? extends E> rows, int pageNum, int pageSize, long total) {
        super(rows);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.total = total;
        this.pages = pageSize > 0 ? (int) ((total + pageSize - 1) / pageSize) : 0;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
