/*
 * Thin date helpers over SimpleDateFormat and commons-lang DateUtils.
 */
package com.solretec.common.util.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DateUtil {

    public static String format(Date date, String pattern) {
        // A new formatter is made per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date parseDate(String text, String[] patterns) throws ParseException {
        // Tries each pattern in turn; throws ParseException when none parses the text.
        return DateUtils.parseDate(text, patterns);
    }
}
