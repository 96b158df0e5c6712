package com.jalvera.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of saved points and words: stored as "yyyy-MM-dd HH:mm:ss", shown as "dd MMM yyyy".
 */
public class DateTimeUtil {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    private static final String TIME_STAMP_FORMAT = "yyyyMMdd_HHmmss";

    /**
     * The current date and time in the stored form, e.g. "2024-03-05 14:30:00".
     */
    public static String getDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A stored date and time in the shown form: "2024-03-05 14:30:00" gives "05 Mar 2024". Text
     * that does not parse is returned as it is.
     */
    public static String convertServerDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        }
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            return date == null ? dateTime : new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * The current time for file names, e.g. "20240305_143000".
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.US).format(new Date());
    }
}
