/*
 * Stand-in for the platform's query request: the paging parameter and the search parameters.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

public class QueryReqBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private PageParameter pageParameter;
    private T searchParams;

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }

    public T getSearchParams() {
        return searchParams;
    }

    public void setSearchParams(T searchParams) {
        this.searchParams = searchParams;
    }
}
