/*
 * Holds one shared coordinator that fetches remote settings and then drives the rating prompt and
 * the version-update check from them. getInstance builds the shared object from the first Activity
 * and version code it gets; later calls return that object and ignore their arguments, and get
 * returns it, or null before any getInstance. init starts the remote fetch, and its completion
 * stores the RemoteModel, runs initRatingProcess and initVersionProcess, and then signals every
 * registered RemoteCallback. Callers register callbacks and set the two rating flags, then call
 * showRating or showRatingDialog against the RateUs that initRatingProcess may have built.
 */
package com.norlevan;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.norlevan.feature.RateUs;
import com.norlevan.feature.VersionUpdate;
import com.norlevan.interfaces.RemoteCallback;
import com.norlevan.interfaces.VersionCallback;
import com.norlevan.ui.InAppUpdateManagerKTX;
import com.norlevan.utility.Rating;
import com.norlevan.utility.RemoteConfig;
import com.norlevan.utility.RemoteModel;
import com.norlevan.utility.UserPreference;
import com.norlevan.utility.Utility;
import com.norlevan.utility.Version;
import com.helper.application.ActivityLifecycleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsFeature {

    /**
     * Activity from the first getInstance call; it backs the preferences, the rating prompt and
     * the update manager for as long as the shared object lives.
     */
    private final Activity activity;
    private UserPreference userPref;
    /**
     * Installed version code from the caller, handed to VersionUpdate together with the remote
     * Version.
     */
    private int appVersionCode;
    private static AppsFeature _instance = null;
    /**
     * Filled only by init's completion callback; until then the model and status stay null and
     * isRemoteSync stays false, and onError leaves all three unchanged.
     */
    private RemoteModel mRemoteData;
    private String mRemoteConfigStatus;
    private boolean isRemoteSync = false;
    /**
     * Each added listener, duplicates included, gets every showVersionDialog call from
     * initVersionProcess.
     */
    private List<VersionCallback> versionCallback = new ArrayList<>();
    /**
     * Keyed by a caller-chosen int, so registering again under the same key replaces the earlier
     * listener.
     */
    private HashMap<Integer, RemoteCallback> remoteCallbackList = new HashMap<>();

    /**
     * Both flags start true and gate only showRating and showRatingDialog; they do not stop
     * initRatingProcess from building a RateUs.
     */
    private boolean isShowInLayoutRatingCard = true;
    private boolean isShowRatingDialog = true;

    private AppsFeature(final Activity activity, int version) {
        this.activity = activity;
        this.userPref = new UserPreference(this.activity, this.activity.getApplicationContext().getPackageName());
        this.appVersionCode = version;
    }

    public static AppsFeature get() {
        return _instance;
    }

    public static AppsFeature getInstance(final Activity activity, int version) {
        if (_instance == null) {
            _instance = new AppsFeature(activity, version);
        }
        return _instance;
    }

    /**
     * Signals each listener with status "true" and a null model, so listeners must read results
     * back through this object. Looping over a copy of the key set lets a listener remove entries
     * during the loop without a ConcurrentModificationException; an exception from one listener
     * ends the loop for the rest and is only printed.
     */
    private void refreshRemoteCallback() {
        try {
            if (remoteCallbackList != null && remoteCallbackList.size() > 0) {
                for (Integer i : new ArrayList<>(remoteCallbackList.keySet())) {
                    if (remoteCallbackList.get(i) != null) remoteCallbackList.get(i).onComplete("true", null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateVisibility() {
        // check if user is rated or not
        return !userPref.isRatingSubmitted();
    }

    /**
     * Returns this so registration can be chained with init and the flag setters.
     */
    public AppsFeature addRemoteCallback(int hashcode, RemoteCallback remoteCallback) {
        try {
            remoteCallbackList.put(hashcode, remoteCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppsFeature.this;
    }

    public AppsFeature addVersionCallback(VersionCallback versionCallback) {
        this.versionCallback.add(versionCallback);
        return AppsFeature.this;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The fetch is keyed by this object's hashCode, and its result only arrives through the
     * callback, so isRemoteSync is the way to tell it has run. In the callback the model is stored
     * first because both init processes read mRemoteData, and listeners are signalled last so
     * rating and version setup have already started.
     */
    public AppsFeature init() {
        Log.d("appUpdateManager ", " AppsFeature init()");
        RemoteConfig.newInstance(this.activity).fetchData(hashCode(), new RemoteCallback() {
            @Override
            public void onComplete(String s, RemoteModel remoteModel) {
                Log.d("appUpdateManager ", " AppsFeature complete");
                Utility.log(s);
                isRemoteSync = true;
                mRemoteConfigStatus = s;
                mRemoteData = remoteModel;

                initRatingProcess();

                if (versionCallback != null)
                    initVersionProcess();
                refreshRemoteCallback();

            }

            @Override
            public void onError(String error) {
                Log.e("appUpdateManager ", "onError : " + error);
                Utility.log(error);
            }

        });
        // A null current activity from the lifecycle observer is reported as the host app not
        // registering it, as the message states; the fetch has already been started and init still
        // returns normally.
        if (ActivityLifecycleObserver.getInstance().getCurrentActivity() == null) {
            if (activity != null) {
                Utility.toast(activity, "AppFeature integration error : call ActivityLifecycleObserver.getInstance().register(this); in your Application class");
                Utility.logIntegration("AppFeature", "AppFeature integration error : call ActivityLifecycleObserver.getInstance().register(this); in your Application class");
            }
        }

        return this;
    }

    /**
     * Without remote data it only shows an error toast. Otherwise, unless the user already rated,
     * it builds a new shared RateUs from the remote Rating settings, replacing any earlier one,
     * and runs its date checks; the show methods depend on that RateUs.
     */
    public void initRatingProcess() {
        if (mRemoteData == null) {
            Utility.toast(activity, "Error :103 (Invalid Request)");
        }else {

            Rating rating = mRemoteData.getRating();

            if (validateVisibility()) {
                RateUs.newInstance(activity)
                        .setSessionFirstInstallTime(rating.getSessionFirstInstallTime())
                        .setSessionRepeatTime(rating.getSessionRepeatTime())
                        .setSessionDifferenceTime(rating.getSessionDifferenceTime())
                        .setRatingShowOnlyOnce(rating.isRatingShowOnlyOnce())
                        .setRatingApi(rating.isRatingApi())
                        .setNegativeButtonPressedAndNotShowRating(rating.isNegativeButtonPressedAndNotShowRating())
                        .setUiData(rating.getUiModel())
                        .init();
            }

        }
    }

    /**
     * Without remote data it only shows an error toast. Otherwise VersionUpdate gets the installed
     * code and remote Version; when its listener fires, an InAppUpdateManagerKTX is created with
     * the negated mandatory flag and each VersionCallback receives the same flag and version code.
     */
    public void initVersionProcess() {
        Log.d("appUpdateManager ", " initVersionProcess");
        if (mRemoteData == null) {
            Utility.toast(activity, "Error :102 (Invalid Request)");
        }else {
            Version version = mRemoteData.getVersion();
            VersionUpdate.newInstance(appVersionCode, version)
                    .setNotificationType(version.getNotificationType())
                    .setListener((isMandatory, versionCode) -> {
                        Log.d("appUpdateManager ", " initVersionProcess listen");
                        new InAppUpdateManagerKTX(!isMandatory, activity);
                        if (versionCallback != null) {
                            for (VersionCallback v : versionCallback) {
                                v.showVersionDialog(isMandatory, versionCode);
                            }
                        }
                    }).init();
        }
    }

    public boolean isRemoteSync() {
        return isRemoteSync;
    }

    public boolean isShowInLayoutRatingCard() {
        return isShowInLayoutRatingCard;
    }

    public boolean isShowRatingDialog() {
        return isShowRatingDialog;
    }

    /**
     * A key that is absent is ignored; exceptions are printed, not thrown.
     */
    public void removeRemoteCallback(int hashcode) {
        try {
            if (remoteCallbackList != null && remoteCallbackList.size() > 0 && remoteCallbackList.get(hashcode) != null) {
                remoteCallbackList.remove(hashcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppsFeature setShowInLayoutRatingCard(boolean showInLayoutRatingCard) {
        isShowInLayoutRatingCard = showInLayoutRatingCard;
        return AppsFeature.this;
    }

    public AppsFeature setShowRatingDialog(boolean showRatingDialog) {
        isShowRatingDialog = showRatingDialog;
        return AppsFeature.this;
    }

    /**
     * Needs the card flag on, a built RateUs and a non-null layout; RateUs.showUI then applies its
     * own date and show-count checks.
     */
    public void showRating(RelativeLayout viewGroup) {

        if (isShowInLayoutRatingCard && RateUs.getInstance() != null && viewGroup != null) {
            RateUs.getInstance().showUI(viewGroup);
        }

    }

    /**
     * Passing null makes RateUs take its non-layout path, the review API flow when ratingApi is
     * on.
     */
    public void showRatingDialog() {
        if (isShowRatingDialog && RateUs.getInstance() != null) {
            RateUs.getInstance().showUI(null);
        }
    }


}
