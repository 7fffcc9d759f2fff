/*
 * Stand-in for the platform's query reply: the result rows and the paging parameter that describes
 * them.
 */
package ixrano.platform6.core.rest.msg;

import ixrano.platform6.core.mybatis.pagehelper.Page;

import java.io.Serializable;
import java.util.List;

public class QueryRespBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> result;
    private PageParameter pageParameter;

    public List<T> getResult() {
        return result;
    }

    /**
     * Sets the rows. A Page (what a paged DAO method returns) also fills the paging parameter with
     * its page, rows, total count and page count.
     */
    @SuppressWarnings("unchecked")
    public void setResult(List<T> result) {
        this.result = result;
        if (result instanceof Page) {
            Page<T> page = (Page<T>) result;
            PageParameter parameter = new PageParameter(page.getPageNum(), page.getPageSize());
            parameter.setTotalCount(page.getTotal());
            parameter.setTotalPage(page.getPages());
            this.pageParameter = parameter;
        }
    }

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }
}
