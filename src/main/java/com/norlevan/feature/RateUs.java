/*
 * Decides from stored install, last-use and current dates whether a rating prompt may appear, then
 * shows it as a card inflated into a caller's layout or through the review API. newInstance
 * replaces the one shared instance; callers chain the setters, call init to read the dates and set
 * isShowUI, and then call showUI. Binding the card resets the stored dates and, when configured,
 * saves a show-once flag; the positive button opens the store page and marks the rating submitted,
 * which stops every later showUI call.
 */
package com.norlevan.feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevan.R;
import com.norlevan.utility.DateUtil;
import com.norlevan.utility.ReviewApi;
import com.norlevan.utility.UIModel;
import com.norlevan.utility.UserPreference;

import java.util.ArrayList;
import java.util.List;

public class RateUs {

    /**
     * Thresholds used when no setter overrides them; they are compared with the values
     * DateUtil.differenceBetween returns.
     */
    private static final long DEFAULT_FIRST_INSTALL_TIME = 48;
    private static final long DEFAULT_REPEAT_TIME = 72;
    private static final long DEFAULT_DIFFERENCE_TIME = 24;
    private static final boolean DEFAULT_SINGLE_USE_ONLY = true;
    private static final boolean DEFAULT_RATING_API = true;
    private final Activity activity;
    private final String packageName;
    private final UserPreference userPref;
    private UIModel uiData;
    private long sessionFirstInstallTime, sessionRepeatTime, sessionDifferenceTimeInHours;
    private boolean ratingShowOnlyOnce, ratingApi;
    private String sessionCurrentTime, sessionInstallTime, sessionLastTime;
    /**
     * Every layout the card was inflated into, so a single button press can clear all of them.
     */
    private List<RelativeLayout> viewGroup = new ArrayList<>();
    private final ReviewApi reviewApi;
    /**
     * isShowUI is set only by init's date checks; isShowFirstTime records that this instance has
     * already shown once; the negative-button block is set by that button only when
     * negativeButtonPressedAndNotShowRating is on, and lives only in this instance.
     */
    private boolean isShowUI = false, isShowFirstTime = false, isRatingNegativeButtonPressedAndNotShow = false,
            negativeButtonPressedAndNotShowRating;

    private static RateUs rateUs = null;


    private RateUs(final Activity activity) {
        this.activity = activity;
        this.packageName = this.activity.getApplicationContext().getPackageName();
        this.sessionFirstInstallTime = DEFAULT_FIRST_INSTALL_TIME;
        this.ratingShowOnlyOnce = DEFAULT_SINGLE_USE_ONLY;
        this.ratingApi = DEFAULT_RATING_API;
        this.sessionRepeatTime = DEFAULT_REPEAT_TIME;
        this.sessionDifferenceTimeInHours = DEFAULT_DIFFERENCE_TIME;
        this.negativeButtonPressedAndNotShowRating = false;

        userPref = new UserPreference(this.activity, this.packageName);
        reviewApi = new ReviewApi(this.activity);
    }

    /**
     * The layout's children are removed first so the card replaces its content; inflating with a
     * root attaches the card to that layout.
     */
    private void addScreenOnView(RelativeLayout viewGroup) {
        this.viewGroup.add(viewGroup);
        LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
        viewGroup.removeAllViews();
        View v = inflate.inflate(R.layout.rating_screen, viewGroup);
        setViewHolder(v);
    }


    private void cleanParentLayoutList() {
        for (RelativeLayout parent : viewGroup)
            if (parent != null && parent.getChildCount() > 0)
                parent.removeAllViews();
        viewGroup.clear();

    }

    public static RateUs getInstance() {
        return rateUs;
    }

    /**
     * True only when the install-to-now difference lies strictly between sessionFirstInstallTime
     * and sessionRepeatTime. With defaults 48 and 72: 50 returns true, 48 returns false, and 80
     * returns false after resetting both last-use and install dates, which restarts the window.
     */
    private boolean isFirstInstallCheckSession() {

        long days = DateUtil.differenceBetween(sessionCurrentTime, sessionInstallTime);

        if (days > sessionFirstInstallTime) {
            if (days < sessionRepeatTime) {
                return true;
            } else {
                updateLastUsageDate(true);
            }
        }
        return false;
    }

    /**
     * Same window test on the last-use date: with defaults 24 and 72, 30 returns true, while 100
     * resets only the last-use date and returns false.
     */
    private boolean isUserActiveAndValidSession() {
        long days = DateUtil.differenceBetween(sessionCurrentTime, sessionLastTime);

        if (days > sessionDifferenceTimeInHours) {
            if (days < sessionRepeatTime) {
                return true;
            } else {
                updateLastUsageDate(false);
            }

        }
        return false;
    }

    /**
     * Each call overwrites the shared instance, so state such as isShowFirstTime starts over.
     */
    public static RateUs newInstance(final Activity activity) {
        rateUs = new RateUs(activity);
        return rateUs;
    }


    /**
     * Opens this package's store listing with an ACTION_VIEW intent.
     */
    private void rateUs(final Activity activity) {
        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

        activity.startActivity(marketIntent);

    }

    private void requestReviewFlow() {
        if (reviewApi != null)
            reviewApi.requestReviewFlowAPI();
    }

    /**
     * Fills the card from uiData when present; an empty title keeps the layout's own title text.
     * Binding counts as a show: it saves the show-once flag when configured and resets last-use
     * and install dates, so the date windows start again.
     */
    private View setViewHolder(View v) {

        //dynamic rating screen

        TextView tv_title = v.findViewById(R.id.tv_rate_title);
        TextView tv_message = v.findViewById(R.id.tv_message);
        Button btn_negative = v.findViewById(R.id.btn_negative);
        Button btn_positive = v.findViewById(R.id.btn_positive);


        // assign data

        if (uiData != null) {
            String title = uiData.getTitle();
            if (!title.equals("")) if (null != tv_title) tv_title.setText(title);
            tv_message.setText(uiData.getBody());
            btn_positive.setText(uiData.getPositiveButton());
            btn_negative.setText(uiData.getNegativeButton());

        }


        if (ratingShowOnlyOnce) userPref.setRatingShowOnlyOnce(true);
        updateLastUsageDate(true);

        // click events


        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every card this instance added; the block flag only affects later showUI
                // calls on this same instance.
                cleanParentLayoutList();
                if (negativeButtonPressedAndNotShowRating)
                    isRatingNegativeButtonPressedAndNotShow = true;
            }
        });

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store before clearing the cards, then records the submission, which
                // makes both showUI and AppsFeature skip the prompt from then on.
                rateUs(activity);
                cleanParentLayoutList();
                userPref.ratingSubmitted();
            }
        });

        return v;

    }

    /**
     * While the first-install check is pending only the install window is tested, and a pass ends
     * that phase; after it only the last-use window is tested. isShowUI is never set back to false
     * here.
     */
    private void startDateValidationProcess() {
        if (userPref.isFirstInstallCheck()) {
            if (isFirstInstallCheckSession()) {
                userPref.setFirstInstallCheck(false);
                isShowUI = true;
            }
        } else if (isUserActiveAndValidSession()) isShowUI = true;
    }

    private void updateLastUsageDate(boolean updateInstallationDate) {

        userPref.updateLastUsageDate();
        if (updateInstallationDate) userPref.reInitializeInstallationDate();

    }

    /**
     * Must run before showUI, which does nothing until these checks set isShowUI.
     */
    public void init() {

        sessionInstallTime = this.userPref.getInstallationDate();
        sessionLastTime = this.userPref.getLastUsageDate();
        sessionCurrentTime = this.userPref.getCurrentDate();

        startDateValidationProcess();

    }

    public RateUs setSessionFirstInstallTime(long timeInHours) {

        this.sessionFirstInstallTime = timeInHours;
        return RateUs.this;
    }

    public RateUs setSessionRepeatTime(long timeInHours) {
        this.sessionRepeatTime = timeInHours;
        return RateUs.this;
    }

    public RateUs setSessionDifferenceTime(long timeInHours) {
        this.sessionDifferenceTimeInHours = timeInHours;
        return RateUs.this;
    }

    public RateUs setRatingShowOnlyOnce(boolean ratingShowOnlyOnce) {
        this.ratingShowOnlyOnce = ratingShowOnlyOnce;
        return RateUs.this;
    }

    public RateUs setRatingApi(boolean ratingApi) {
        this.ratingApi = ratingApi;
        return this;
    }

    public RateUs setNegativeButtonPressedAndNotShowRating(boolean isRatingNegativeButtonPressedAndNotShow) {
        this.negativeButtonPressedAndNotShowRating = isRatingNegativeButtonPressedAndNotShow;
        return this;
    }

    public RateUs setUiData(UIModel uiData) {
        this.uiData = uiData;
        return this;
    }

    /**
     * Needs a passed date check and no submitted rating. The first call on this instance always
     * shows, as a card when a layout is given or else the review flow when ratingApi is on; later
     * calls show only when neither the negative-button block nor ratingShowOnlyOnce is set, so
     * with the default of true an instance shows once.
     */
    public void showUI(RelativeLayout viewGroup) {
        if (this.isShowUI && userPref != null && !userPref.isRatingSubmitted()) {
            if (this.isShowFirstTime) {
                if (!(isRatingNegativeButtonPressedAndNotShow) && !(this.ratingShowOnlyOnce)) {
                    //we will show our rating
                    if (viewGroup != null) {
                        this.addScreenOnView(viewGroup);
                    } else if (ratingApi) {
                        this.requestReviewFlow();
                    }
                }
            } else {
                this.isShowFirstTime = true;
                if (viewGroup != null) {
                    this.addScreenOnView(viewGroup);

                } else if (ratingApi) {
                    this.requestReviewFlow();
                }
            }
        }

    }


}
