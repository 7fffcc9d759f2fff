/*
 * Carries one search in both directions on the same object: the caller fills in the text, the
 * paging and the filter lists, and the answer fills in result, totalCount and totalPage. Paging
 * can be given as page and rows or as offSet and rowRange. T is the type of each result item.
 */
package ixrano.platform6.search.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索的请求和应答：检索文本、分页、过滤参数（密级、数据来源、最后更新日期yyyyMMdd），以及结果和总数
 */
public class SearchVO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    /**
     * Primitive int, so an unset page or row count reads as 0 rather than null.
     */
    private int page;
    private int rows;
    /** 起始记录位置，与rowRange同为0时不限定 */
    private long offSet;
    /** 返回的记录数 */
    private int rowRange;
    private List<String> secretParameter;
    private List<String> dataTypeParameter;
    private List<String> lastUpdteParameter;
    /**
     * Request and answer share this object, so a reused instance still shows the previous search's
     * result and totals until they are set again.
     */
    private List<T> result;
    /**
     * A long count, while totalPage is an int, so a very large count can exceed what the page
     * field holds only if rows is very small.
     */
    private long totalCount;
    private int totalPage;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public long getOffSet() {
        return offSet;
    }

    public void setOffSet(long offSet) {
        this.offSet = offSet;
    }

    public int getRowRange() {
        return rowRange;
    }

    public void setRowRange(int rowRange) {
        this.rowRange = rowRange;
    }

    public List<String> getSecretParameter() {
        return secretParameter;
    }

    public void setSecretParameter(List<String> secretParameter) {
        this.secretParameter = secretParameter;
    }

    public List<String> getDataTypeParameter() {
        return dataTypeParameter;
    }

    public void setDataTypeParameter(List<String> dataTypeParameter) {
        this.dataTypeParameter = dataTypeParameter;
    }

    public List<String> getLastUpdteParameter() {
        return lastUpdteParameter;
    }

    public void setLastUpdteParameter(List<String> lastUpdteParameter) {
        this.lastUpdteParameter = lastUpdteParameter;
    }

    /**
     * Returns the stored list itself, or null until setResult is called.
     */
    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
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
