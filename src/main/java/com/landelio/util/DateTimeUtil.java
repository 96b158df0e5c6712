package com.landelio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the module's tables store them.
 */
public class DateTimeUtil {

    private static final String DATABASE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", which sorts and parses with SQLite's datetime().
     */
    public static String getDatabaseDateTime() {
        return getDatabaseDateTime(System.currentTimeMillis());
    }

    public static String getDatabaseDateTime(long timeInMillis) {
        return new SimpleDateFormat(DATABASE_DATE_FORMAT, Locale.US).format(new Date(timeInMillis));
    }
}
