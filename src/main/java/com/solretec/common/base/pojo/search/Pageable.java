/*
 * Paging request for BaseServiceImpl.findPage, with page number and size plus optional filters and
 * sort orders.
 */
package com.solretec.common.base.pojo.search;

import java.util.List;

/**
 * 分页请求：页码从1开始
 */
public class Pageable {

    private int pageNumber;
    private int pageSize;
    /**
     * filters and orders may stay null; findPage then applies no condition or no sorting.
     */
    private List<Filter> filters;
    private List<Order> orders;

    /**
     * findPage computes the first row as (pageNumber-1)*pageSize, so page 1 starts at row 0.
     */
    public Pageable(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public int getPageNumber() { return pageNumber; }
    public int getPageSize() { return pageSize; }
    public List<Filter> getFilters() { return filters; }
    public void setFilters(List<Filter> filters) { this.filters = filters; }
    public List<Order> getOrders() { return orders; }
    public void setOrders(List<Order> orders) { this.orders = orders; }
}
