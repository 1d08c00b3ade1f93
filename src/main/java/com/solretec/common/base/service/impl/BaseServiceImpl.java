/*
 * Generic JPA CRUD for one entity type, which is resolved from the concrete subclass's type
 * arguments and reached through the injected EntityManager. Reads run in the read-only transaction
 * from the class-level annotation, and each write method overrides it with a read-write one.
 * findList and findPage build Criteria queries whose where clause comes from toPredicates and
 * whose sort comes from toOrders; both resolve dotted property names through path(). Filter values
 * are converted to the attribute's Java type before comparison, so callers may pass strings.
 */
package com.solretec.common.base.service.impl;

import com.solretec.common.base.pojo.search.Filter;
import com.solretec.common.base.pojo.search.Order;
import com.solretec.common.base.pojo.search.Page;
import com.solretec.common.base.pojo.search.Pageable;
import com.solretec.common.base.service.BaseService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.GenericTypeResolver;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用增删改查：读操作只读，写操作各自开启事务
 */
@Transactional(readOnly = true)
public abstract class BaseServiceImpl<T, ID extends Serializable> implements BaseService<T, ID> {

    /**
     * Shared Spring converter used by convert(), e.g. to turn the string "true" into a Boolean or
     * "5" into a Long.
     */
    private static final ConversionService CONVERSION = DefaultConversionService.getSharedInstance();

    @PersistenceContext
    protected EntityManager entityManager;

    /**
     * Resolved once per instance from the subclass declaration: DeptServiceImpl extends
     * BaseServiceImpl<Dept, Long> gives Dept.class. Every concrete subclass must therefore bind T
     * to a class.
     */
    @SuppressWarnings("unchecked")
    private final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(), BaseServiceImpl.class)[0];

    @Override
    public T find(ID id) {
        // JPA does not accept a null key in find, so a null id returns null here before the call.
        return id == null ? null : entityManager.find(entityClass, id);
    }

    @Override
    public List<T> findList(ID... ids) {
        List<T> list = new ArrayList<T>();
        // Each id is a separate find; null or unknown ids are skipped, so the result keeps request
        // order but may be shorter.
        for (ID id : ids) {
            T entity = find(id);
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    @Override
    public List<T> findList(Integer count, List<Filter> filters, List<Order> orders) {
        CriteriaQuery<T> query = entityManager.getCriteriaBuilder().createQuery(entityClass);
        Root<T> root = query.from(entityClass);
        // An empty predicate array leaves the query unrestricted; the position of each order in
        // the list sets its sort priority.
        query.select(root).where(toPredicates(root, filters)).orderBy(toOrders(root, orders));
        TypedQuery<T> typedQuery = entityManager.createQuery(query);
        // A null count sets no row limit and returns every match.
        if (count != null) {
            typedQuery.setMaxResults(count);
        }
        return typedQuery.getResultList();
    }

    @Override
    public Page<T> findPage(Pageable pageable) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        // The count gets its own query and root because joins made by path() belong to one root;
        // its predicates are rebuilt from the same filters.
        CriteriaQuery<Long> countQuery = cb.createQuery(Long.class);
        Root<T> countRoot = countQuery.from(entityClass);
        countQuery.select(cb.count(countRoot)).where(toPredicates(countRoot, pageable.getFilters()));
        // The total is taken before paging and covers every matching row.
        long total = entityManager.createQuery(countQuery).getSingleResult();
        CriteriaQuery<T> query = cb.createQuery(entityClass);
        Root<T> root = query.from(entityClass);
        query.select(root).where(toPredicates(root, pageable.getFilters())).orderBy(toOrders(root, pageable.getOrders()));
        // Pages are 1-based: page 3 of size 10 starts at row (3-1)*10 = 20 and reads at most 10
        // rows. Page 0 would give a negative start, which JPA rejects.
        List<T> content = entityManager.createQuery(query)
                .setFirstResult((pageable.getPageNumber() - 1) * pageable.getPageSize())
                .setMaxResults(pageable.getPageSize()).getResultList();
        return new Page<T>(content, total, pageable);
    }

    @Override
    @Transactional
    public T saveOrUpdate(T entity) {
        // A null identifier marks a new entity. persist makes the passed object itself managed and
        // returns it. Otherwise merge copies its state onto a managed instance, and that returned
        // copy, not the argument, is the one tracked.
        if (entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity) == null) {
            entityManager.persist(entity);
            return entity;
        }
        return entityManager.merge(entity);
    }

    @Override
    @Transactional
    public void saveOrUpdate(Collection<T> entities) {
        // All elements share one transaction, so an exception on any of them rolls back the whole
        // batch. The call dispatches virtually, so a subclass override such as DeptServiceImpl's
        // path-setting saveOrUpdate runs for each element.
        for (T entity : entities) {
            saveOrUpdate(entity);
        }
    }

    @Override
    @Transactional
    public T update(T entity) {
        // Merges even when the id is null; merge then inserts a new row from a managed copy.
        return entityManager.merge(entity);
    }

    @Override
    @Transactional
    public void delete(ID... ids) {
        // Each entity is loaded and then removed; ids with no row are skipped silently.
        for (T entity : findList(ids)) {
            entityManager.remove(entity);
        }
    }

    /** 点分路径：中间的关联以join连接 */
    @SuppressWarnings("unchecked")
    private static Path<Object> path(Root<?> root, String property) {
        // Every segment but the last becomes a join from the one before, and the last is read as
        // an attribute: "dept.path" joins dept and reads path. join(String) is an inner join, so
        // rows whose association is null drop out, and each call adds a fresh join.
        From<?, ?> from = root;
        String[] names = property.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            from = from.join(names[i]);
        }
        return from.get(names[names.length - 1]);
    }

    /** 值转换为属性的类型 */
    private static Object convert(Object value, Class<?> type) {
        // A value that is already of the attribute type passes through; anything else is converted
        // from its trimmed string form, e.g. " 17 " becomes 17L for a Long attribute. A string
        // that cannot be converted makes the conversion service throw.
        return type.isInstance(value) ? value : CONVERSION.convert(value.toString().trim(), type);
    }

    @SuppressWarnings("unchecked")
    private Predicate[] toPredicates(Root<T> root, List<Filter> filters) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        List<Predicate> predicates = new ArrayList<Predicate>();
        // A null filter list counts as empty.
        for (Filter filter : filters == null ? new ArrayList<Filter>() : filters) {
            Object value = filter.getValue();
            // Inactive filters are skipped before path() runs, so they add no join. like is also
            // skipped when its value's string form is blank.
            if (value == null || filter.getOperator() == Filter.Operator.like && StringUtils.isBlank(value.toString())) {
                continue;
            }
            Path<Object> path = path(root, filter.getProperty());
            // The attribute's Java type drives both the conversion and whether like can use SQL
            // LIKE.
            Class<?> type = path.getJavaType();
            switch (filter.getOperator()) {
                case ne:
                    predicates.add(cb.notEqual(path, convert(value, type)));
                    break;
                case like:
                    // On a String attribute, like becomes a contains match: value abc gives %abc%,
                    // and any % or _ in the value keeps its wildcard meaning. On other types it
                    // falls back to equality.
                    predicates.add(type == String.class ? cb.like(path.as(String.class), "%" + value + "%")
                            : cb.equal(path, convert(value, type)));
                    break;
                case in:
                    List<Object> values = new ArrayList<Object>();
                    // in expects an Object[] value, as Filter.in stores it; each element is
                    // converted on its own.
                    for (Object v : (Object[]) value) {
                        values.add(convert(v, type));
                    }
                    predicates.add(path.in(values));
                    break;
                // eq, and any operator without its own case, compares by equality.
                default:
                    predicates.add(cb.equal(path, convert(value, type)));
            }
        }
        return predicates.toArray(new Predicate[0]);
    }

    private List<javax.persistence.criteria.Order> toOrders(Root<T> root, List<Order> orders) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        List<javax.persistence.criteria.Order> list = new ArrayList<javax.persistence.criteria.Order>();
        // A null order list means no sorting.
        for (Order order : orders == null ? new ArrayList<Order>() : orders) {
            Path<Object> path = path(root, order.getProperty());
            // Order.asc("dept") sorts by dept.id, so any entity sorted on this way must have an
            // attribute named exactly id.
            if (path.getJavaType().isAnnotationPresent(Entity.class)) {
                path = path.get("id");
            }
            list.add(order.isAsc() ? cb.asc(path) : cb.desc(path));
        }
        return list;
    }
}
