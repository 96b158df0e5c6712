package com.norlevan.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates are kept as text in DATE_FORMAT.
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Whole hours from the earlier date to the later one (negative when they come the other way
     * round); 0 when either date cannot be read.
     */
    public static long differenceBetween(String laterDate, String earlierDate) {
        if (laterDate == null || earlierDate == null) return 0;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            long difference = format.parse(laterDate).getTime() - format.parse(earlierDate).getTime();
            return TimeUnit.MILLISECONDS.toHours(difference);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
