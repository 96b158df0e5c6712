/*
 * Plain holder for one quote record: its text, a date format string, a reference id and type, and
 * int flags for online state and favorite. It has no JSON annotations or logic; each value is set
 * and read through plain accessors, and all fields start at 0 or null.
 */
package com.dordalor.model;

public class QuoteData {
    /**
     * isOnline and fav are ints, not booleans, and nothing here limits them to 0 or 1.
     */
    private int id, isOnline, ref_id, ref_type, fav;
    private String text_data, dateFormat;

    public String getDateFormat() {
        return dateFormat;
    }

    public int getFav() {
        return fav;
    }

    public int getId() {
        return id;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getRef_id() {
        return ref_id;
    }

    public int getRef_type() {
        return ref_type;
    }

    public String getText_data() {
        return text_data;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setRef_id(int ref_id) {
        this.ref_id = ref_id;
    }

    public void setRef_type(int ref_type) {
        this.ref_type = ref_type;
    }

    public void setText_data(String text_data) {
        this.text_data = text_data;
    }
}
