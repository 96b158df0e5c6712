package com.helper.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SQLiteOpenHelper base with the formatting the modules' database helpers share.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * A stored "yyyy-MM-dd HH:mm:ss" time as a span from now, e.g. "5 minutes ago"; text that does
     * not parse is returned as it is.
     */
    public String getTimeSpanString(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        }
        try {
            Date date = new SimpleDateFormat(DATABASE_DATE_FORMAT, Locale.US).parse(dateTime);
            if (date == null) {
                return dateTime;
            }
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * A time in milliseconds as "07 Mar 2020 | 03:05 PM", the date the modules' lists show.
     */
    public String getDate(long timeInMilliSec) {
        return new SimpleDateFormat("dd MMM yyyy | hh:mm a", Locale.US).format(new Date(timeInMilliSec));
    }

    /**
     * A count in short form: 950, 1.2K, 3.4M, 1B.
     */
    public String getFormattedViews(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String number = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + units[unit];
    }

    /**
     * Text made safe inside an SQL string literal: each single quote doubled, e.g. "it's" gives
     * "it''s". The quotes around the literal are the caller's; null stays null.
     */
    public String sqlEscapeString(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Removes the empty paragraphs editors leave at the end of HTML text.
     */
    public String removeBottomPadding(String html) {
        if (html == null) {
            return null;
        }
        return html.replaceAll("<p>&nbsp;</p>", "");
    }
}
