/*
 * Typed getters over a loosely typed parameter map, all built on getString's trim-and-blank rule.
 */
package com.solretec.common.util.collections;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 从Map取值：缺少或空白的值给出null（或默认值）
 */
public class MapUtil {

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        Object value = map.get(key);
        // Trims before returning, so " abc " gives "abc", while "  " or a missing key gives the
        // default.
        return value == null || StringUtils.isBlank(value.toString()) ? defaultValue : value.toString().trim();
    }

    public static Long getLong(Map<String, ?> map, String key) {
        String value = getString(map, key);
        // Parses the trimmed text, so " 12 " gives 12, while "x" throws NumberFormatException.
        return value == null ? null : Long.valueOf(value);
    }

    public static Integer getInteger(Map<String, ?> map, String key) {
        return getInteger(map, key, null);
    }

    public static Integer getInteger(Map<String, ?> map, String key, Integer defaultValue) {
        String value = getString(map, key);
        return value == null ? defaultValue : Integer.valueOf(value);
    }
}
