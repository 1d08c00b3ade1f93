/*
 * A single query condition, made of a property path, an operator and a value, built through static
 * factories and turned into a JPA predicate by BaseServiceImpl.toPredicates.
 */
package com.solretec.common.base.pojo.search;

/**
 * 查询条件：属性可为点分路径（dept.id），值为null（like为空白）时不生效
 */
public class Filter {

    /**
     * eq falls to the default branch in toPredicates; like is a substring match only on String
     * properties and an equality test on any other type.
     */
    public enum Operator {
        eq, ne, like, in
    }

    private String property;
    private Operator operator;
    private Object value;

    public Filter(String property, Operator operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    public static Filter eq(String property, Object value) {
        return new Filter(property, Operator.eq, value);
    }

    public static Filter ne(String property, Object value) {
        return new Filter(property, Operator.ne, value);
    }

    public static Filter like(String property, Object value) {
        return new Filter(property, Operator.like, value);
    }

    /**
     * The varargs array itself is stored as the value; toPredicates casts it back to Object[] and
     * converts each element.
     */
    public static Filter in(String property, Object... values) {
        return new Filter(property, Operator.in, values);
    }

    public String getProperty() { return property; }
    public Operator getOperator() { return operator; }
    public Object getValue() { return value; }
}
