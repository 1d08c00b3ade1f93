/*
 * Generic CRUD contract for entity type T with id type ID, implemented with JPA by
 * BaseServiceImpl; queries take the Filter, Order and Pageable search types.
 */
package com.solretec.common.base.service;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.base.pojo.search.Pageable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 通用增删改查
 */
public interface BaseService<T, ID extends Serializable> {

    /** 实体，id为null或不存在时为null */
    T find(ID id);

    /**
     * Ids with no entity are left out, so the list may be shorter than the ids given.
     */
    List<T> findList(ID... ids);

    /** count为null时不限数量 */
    List<T> findList(Integer count, List<Filter> filters, List<Order> orders);

    Page<T> findPage(Pageable pageable);

    /** id为null时新增，否则合并 */
    T saveOrUpdate(T entity);

    void saveOrUpdate(Collection<T> entities);

    /**
     * Merges without the id check that saveOrUpdate makes.
     */
    T update(T entity);

    void delete(ID... ids);
}
