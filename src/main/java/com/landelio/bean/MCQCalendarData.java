/*
 * Pairs a list of calendar days with a list of strings. Both start empty, and the setters replace
 * a list outright rather than copying it, so null can be stored.
 */
package com.landelio.bean;

import com.landelio.model.MCQCalenderDay;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a category's stored tests, with their titles.
 */
public class MCQCalendarData {

    private List<MCQCalenderDay> days = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();

    public List<MCQCalenderDay> getDays() {
        return days;
    }

    public void setDays(List<MCQCalenderDay> days) {
        this.days = days;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}
