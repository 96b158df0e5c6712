/*
 * Wraps the platform date picker dialog. show opens it on a given yyyy-MMM-dd date or on today,
 * caps it at today and, when minDateTime parses, bounds it below. The pick goes back to
 * DateSelectListener as a Date and a yyyy-MMM-dd string. The static helpers convert between that
 * string, year/month/day fields and Date; callers build an instance with newInstance before
 * calling show.
 */
package com.jalvera.fragment;

import android.app.Activity;
import android.widget.DatePicker;

import com.jalvera.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatePickerDialog {
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MMM-dd";
    private String minDateTime;
    private int year;
    private int month;
    private int day;
    private long minDateTimeInMils;
    private Boolean maxDate, minDate;
    private DateSelectListener mListener;
    private Activity activity;

    public interface DateSelectListener {
        void onSelectDateClick(Date date, String formattedDate);
    }

    public static String formattedDate(Date dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
        return sdf.format(dateTime);
    }

    /**
     * Returns {year, month, day} with a zero-based month, as Calendar and the platform picker use;
     * an unparseable string gives today's fields.
     */
    public static int[] getDate(String formattedDate) {
        Calendar cal;
        try {
            cal = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
            Date dateTime = sdf.parse(formattedDate);
            cal.setTime(dateTime);
        } catch (ParseException e) {
            cal = Calendar.getInstance();
        }
        return new int[]{
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)
        };

    }

    /**
     * Formats the given fields as yyyy-MMM-dd; month is zero-based.
     */
    public static String getFormattedDate(int day, int month, int year) {
        return formattedDate(getDate(day, month, year));
    }

    public static DatePickerDialog newInstance(Activity activity, String minDateTime, DateSelectListener listener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.activity = activity;
        datePickerDialog.mListener = listener;
        // Both flags start true; show applies the maximum of today while maxDate holds.
        datePickerDialog.maxDate = datePickerDialog.minDate = true;
        datePickerDialog.minDateTimeInMils = 0;
        datePickerDialog.minDateTime = minDateTime;
        return datePickerDialog;
    }

    public void show() {
        show(null);
    }

    /**
     * Milliseconds for a yyyy-MMM-dd string, or 0 when it can't be parsed; show treats 0 as no
     * lower bound.
     */
    public static long getFormattedDate(String formattedDate) {
        long date = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
            date = sdf.parse(formattedDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Takes year, month and day from selectedDate, or from today when it is null, so the picker
     * opens on that day.
     */
    public void show(String selectedDate) {
        if (activity != null) {
            Calendar cal = Calendar.getInstance();

            if (selectedDate == null) {
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DATE);
            } else {
                int[] date = getDate(selectedDate);
                year = date[0];
                month = date[1];
                day = date[2];
            }
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(activity, R.style.DatePicker, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    if (mListener != null) {
                        Date dateTime = getDate(day, month, year);
                        mListener.onSelectDateClick(dateTime, formattedDate(dateTime));
                    }
                }
            }, year, month, day);
            datePickerDialog.getDatePicker().setBackgroundResource(R.color.primary_color);
            minDateTimeInMils = getFormattedDate(minDateTime);
            if (minDateTimeInMils != 0) {
                datePickerDialog.getDatePicker().setMinDate(minDateTimeInMils);
            }
            if (maxDate) {
                // cal still holds the moment show was called, so no later day can be picked.
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            }
            datePickerDialog.show();
        }
    }

    /**
     * Builds a Date for the given day in the default time zone, with hours, minutes and seconds
     * set to zero; month is zero-based.
     */
    public static Date getDate(int date, int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, date, 0, 0, 0);
        return cal.getTime();
    }
}
