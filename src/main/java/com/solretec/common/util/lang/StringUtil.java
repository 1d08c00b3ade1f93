/*
 * Presence checks for text, collections, maps and arrays.
 */
package com.solretec.common.util.lang;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

    /** false：null、空白字符串、空集合、空Map或空数组 */
    public static boolean checkObj(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            return !isBlank((String) o);
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        // Any other object counts as present: 0 and false give true, new int[0] gives false, new
        // int[]{0} gives true.
        return !o.getClass().isArray() || Array.getLength(o) > 0;
    }

    public static boolean isBlank(String s) {
        // True for null, empty or whitespace-only text such as "  ".
        return StringUtils.isBlank(s);
    }
}
