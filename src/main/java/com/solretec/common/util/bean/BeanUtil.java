/*
 * Turns a JavaBean into a map of its readable property values using Spring's BeanWrapper.
 */
package com.solretec.common.util.bean;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class BeanUtil {

    /** Bean的属性（class除外）转为Map */
    public static Map<String, Object> describe(Object bean) {
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        Map<String, Object> map = new HashMap<String, Object>();
        for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            // Write-only properties are skipped, and class is dropped because every object has
            // getClass.
            if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                map.put(pd.getName(), wrapper.getPropertyValue(pd.getName()));
            }
        }
        return map;
    }
}
