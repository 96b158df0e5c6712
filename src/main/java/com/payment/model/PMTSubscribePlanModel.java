package com.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one entry of "subscription_plans". It goes to the payment screen as the
 * Serializable extra "data". is_selected is 1 for the plan the server (or the user) has selected.
 */
public class PMTSubscribePlanModel implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("tag_1")
    private String tag1;
    @Expose
    @SerializedName("price_monthly")
    private String priceMonthly;
    @Expose
    @SerializedName("price_total")
    private String priceTotal;
    @Expose
    @SerializedName("is_selected")
    private int isSelected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag1() {
        return tag1;
    }

    public String getPriceMonthly() {
        return priceMonthly;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public boolean isSelected() {
        return isSelected == 1;
    }

    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
