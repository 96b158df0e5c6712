/*
 * Holds two HTML fragments read from JSON, joins them with caller values into one string, and can
 * write itself back to JSON.
 */
package com.dordalor.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.util.GsonParser;

import java.io.Serializable;

public class DailyUpdatesMetadataModel extends BaseAdModelClass implements Serializable {

    @SerializedName("title_html")
    @Expose
    private String titleHtml;
    @SerializedName("gif_html")
    @Expose
    private String gif;

    public String getGif() {
        return gif;
    }

    /**
     * titleHtml is the format pattern. With titleHtml "<b>%s</b>", s "Maths", gif "<img>" and
     * next_date "X", the result is "<b>Maths</b><img>X". A null titleHtml makes String.format
     * throw NullPointerException.
     */
    public String getMetadata(String s, String next_date) {
        return String.format(getTitleHtml(), s) + getGif() + next_date;
    }

    public String getTitleHtml() {
        return titleHtml;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setTitleHtml(String titleHtml) {
        this.titleHtml = titleHtml;
    }

    public String toJson() {
        return GsonParser.getGson().toJson(this, DailyUpdatesMetadataModel.class);
    }
}
