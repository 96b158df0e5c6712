/*
 * Holds the subscription screen data that Gson reads from JSON: whether the user is subscribed,
 * two lines of text, user images with their base path, and the list of plans. Each @Expose field
 * is mapped to the snake_case key named in its @SerializedName. getClone returns a shallow copy,
 * so the copy shares the same lists and plan objects as the source.
 */
package com.payment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import subscription.SubscriptionRenewalModel;

public class PMTSubscribePlanDataModel implements Serializable, Cloneable {
    @Expose
    @SerializedName("is_user_subscribed")
    private boolean  isUserSubscribed;
    @Expose
    @SerializedName("line_1")
    private String line1;
    @Expose
    @SerializedName("line_2")
    private String line2;
    @Expose
    @SerializedName("user_images")
    private List<String> userImages;
    @Expose
    @SerializedName("user_image_path")
    private String userImagePath;

    @Expose
    @SerializedName("subscription_plans")
    private List<PMTSubscribePlanModel> subscribePlanModels;
    @Expose
    @SerializedName("subscription_renewal_box")
    private SubscriptionRenewalModel subscriptionRenewalModel;


    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public List<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<String> userImages) {
        this.userImages = userImages;
    }

    public List<PMTSubscribePlanModel> getSubscribePlanModels() {
        return subscribePlanModels;
    }

    public void setSubscribePlanModels(List<PMTSubscribePlanModel> subscribePlanModels) {
        this.subscribePlanModels = subscribePlanModels;
    }

    public boolean isUserSubscribed() {
        return isUserSubscribed;
    }

    public void setUserSubscribed(boolean userSubscribed) {
        isUserSubscribed = userSubscribed;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    /**
     * Object.clone copies only the field references. The call succeeds because the class
     * implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    /**
     * Returns the shallow copy. The catch branch would return a model with every field at its
     * default, but the Cloneable declaration stops that branch from being reached.
     */
    public PMTSubscribePlanDataModel getClone() {
        try {
            return (PMTSubscribePlanDataModel) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new PMTSubscribePlanDataModel();
        }
    }
    
    public void setSubscriptionRenewalModel(SubscriptionRenewalModel subscriptionRenewalModel) {
    }

    public SubscriptionRenewalModel getSubscriptionRenewalModel(){
        return null;
    }
}
