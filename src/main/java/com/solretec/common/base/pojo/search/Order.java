/*
 * A sort key read by BaseServiceImpl.toOrders, made only through asc and desc because the
 * constructor is private; a key's position in the list sets its sort priority.
 */
package com.solretec.common.base.pojo.search;

/**
 * 排序：按关联排序即按其id排序
 */
public class Order {

    private String property;
    private boolean asc;

    private Order(String property, boolean asc) {
        this.property = property;
        this.asc = asc;
    }

    public static Order asc(String property) {
        return new Order(property, true);
    }

    public static Order desc(String property) {
        return new Order(property, false);
    }

    public String getProperty() { return property; }
    public boolean isAsc() { return asc; }
}
