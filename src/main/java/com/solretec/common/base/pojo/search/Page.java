/*
 * Result of one page query: that page's rows, the count of all matches, and the page number and
 * size of the request.
 */
package com.solretec.common.base.pojo.search;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {

    private List<T> content;
    private long total;
    private int pageNumber;
    private int pageSize;

    /**
     * Number and size echo the request, not the rows returned, so the last page may hold fewer
     * than pageSize rows.
     */
    public Page(List<T> content, long total, Pageable pageable) {
        this.content = content;
        this.total = total;
        this.pageNumber = pageable.getPageNumber();
        this.pageSize = pageable.getPageSize();
    }

    public List<T> getContent() { return content; }
    public void setContent(List<T> content) { this.content = content; }
    public long getTotal() { return total; }
    public int getPageNumber() { return pageNumber; }
    public int getPageSize() { return pageSize; }
}
