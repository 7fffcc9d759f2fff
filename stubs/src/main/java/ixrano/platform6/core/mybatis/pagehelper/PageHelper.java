/*
 * Stand-in for the platform's PageHelper: binds paging to the next MyBatis query on this thread.
 * PageInterceptor takes the binding off again when that query runs.
 */
package ixrano.platform6.core.mybatis.pagehelper;

import ixrano.platform6.core.rest.msg.PageParameter;

public final class PageHelper {

    private static final ThreadLocal<PageParameter> PAGE = new ThreadLocal<>();

    private PageHelper() {
    }

    /**
     * Pages the next query on this thread by page (from 1) and rows. A null parameter means no
     * paging: the next query gives all rows.
     */
    public static void startPage(PageParameter pageParameter) {
        if (pageParameter == null) {
            PAGE.remove();
        } else {
            PAGE.set(pageParameter);
        }
    }

    /** Returns the bound parameter, or null, and clears the binding. */
    static PageParameter take() {
        PageParameter pageParameter = PAGE.get();
        PAGE.remove();
        return pageParameter;
    }
}
