package com.landelio.model;

import java.util.Objects;

/**
 * A day of the calendar on which a test is stored; equal when year, month and day are.
 */
public class MCQCalenderDay {

    private final int year;
    /**
     * 1 to 12.
     */
    private final int month;
    private final int day;

    public MCQCalenderDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MCQCalenderDay)) return false;
        MCQCalenderDay that = (MCQCalenderDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }
}
