/*
 * Plain holder of the remote rating settings. Rating has a no-argument constructor, so when Gson
 * parses RemoteModel the field initializers run and any key missing from the remote JSON keeps its
 * default below.
 */
package com.norlevan.utility;

/**
 * Remote settings of the rating flow. The times are in hours, and the defaults are the ones RateUs
 * uses.
 */
public class Rating {

    /**
     * The three times are in hours, the unit DateUtil.differenceBetween returns, so its results
     * can be compared with them directly.
     */
    private long sessionFirstInstallTime = 48;
    private long sessionRepeatTime = 72;
    private long sessionDifferenceTime = 24;
    private boolean ratingShowOnlyOnce = true;
    private boolean ratingApi = true;
    /**
     * Defaults to false, unlike the two flags above, which default to true.
     */
    private boolean negativeButtonPressedAndNotShowRating = false;
    /**
     * Null until set or given in the remote JSON, so callers that read its texts must check for
     * null.
     */
    private UIModel uiModel;

    public long getSessionFirstInstallTime() {
        return sessionFirstInstallTime;
    }

    public void setSessionFirstInstallTime(long sessionFirstInstallTime) {
        this.sessionFirstInstallTime = sessionFirstInstallTime;
    }

    public long getSessionRepeatTime() {
        return sessionRepeatTime;
    }

    public void setSessionRepeatTime(long sessionRepeatTime) {
        this.sessionRepeatTime = sessionRepeatTime;
    }

    public long getSessionDifferenceTime() {
        return sessionDifferenceTime;
    }

    public void setSessionDifferenceTime(long sessionDifferenceTime) {
        this.sessionDifferenceTime = sessionDifferenceTime;
    }

    public boolean isRatingShowOnlyOnce() {
        return ratingShowOnlyOnce;
    }

    public void setRatingShowOnlyOnce(boolean ratingShowOnlyOnce) {
        this.ratingShowOnlyOnce = ratingShowOnlyOnce;
    }

    public boolean isRatingApi() {
        return ratingApi;
    }

    public void setRatingApi(boolean ratingApi) {
        this.ratingApi = ratingApi;
    }

    public boolean isNegativeButtonPressedAndNotShowRating() {
        return negativeButtonPressedAndNotShowRating;
    }

    public void setNegativeButtonPressedAndNotShowRating(boolean negativeButtonPressedAndNotShowRating) {
        this.negativeButtonPressedAndNotShowRating = negativeButtonPressedAndNotShowRating;
    }

    public UIModel getUiModel() {
        return uiModel;
    }

    public void setUiModel(UIModel uiModel) {
        this.uiModel = uiModel;
    }
}
