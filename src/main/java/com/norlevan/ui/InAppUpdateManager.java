/*
 * Wraps the Play Core app update manager. The constructor creates it and immediately queries
 * update info, and the asynchronous result decides whether to start an update flow, register an
 * install-state listener or prompt to finish a downloaded flexible update. The prompt is a
 * snackbar on the activity's content view with an Install action, falling back to a bottom-sheet
 * dialog; both call completeUpdate. The activity for flows and prompts is re-read from the
 * lifecycle observer on each use, keeping the last one it reported as a fallback.
 */
package com.norlevan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norlevan.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.helper.application.ActivityLifecycleObserver;

/**
 * Immediate and flexible update flow.
 */

public class InAppUpdateManager {

    /**
     * Derived once in the constructor and passed both to the allowed-type check and to
     * startUpdateFlowForResult, so the two always agree.
     */
    private int updateType;
    private AppUpdateManager appUpdateManager;
    /**
     * Passed as the request code for every update flow, flexible ones included.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    private boolean updateTypeFlexible;
    /**
     * The constructor never sets this; only getActivity fills it when the lifecycle observer has a
     * current activity, and it is reused when the observer later has none.
     */
    private Activity activity;
    public InAppUpdateManager(boolean updateType, Activity activity) {
        this.updateTypeFlexible = updateType;
        // 0 = flexible, 1 = immediate
        this.updateType = updateType ? 0 : 1;
        // With a null activity no manager is created, so appUpdateManager stays null and no check
        // runs.
        if (activity != null)
        {
            appUpdateManager = AppUpdateManagerFactory.create(activity);
            // The check starts from the constructor, so each new instance issues its own query.
            checkUpdate();
        } else {
            Log.e("appUpdateManager ", " activity == null " );
        }

    }

    // Prefers the current foreground activity and remembers it for later calls
    private Activity getActivity() {
        if(ActivityLifecycleObserver.getInstance() != null && ActivityLifecycleObserver.getInstance().getCurrentActivity() != null){
            activity = ActivityLifecycleObserver.getInstance().getCurrentActivity();
        }
        return activity;
    }




    // Check Update
    private void checkUpdate() {
        Log.e("appUpdateManager ", " checkUpdate" );
        // Only a success listener is attached, so a failed query starts nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> onCheckUpdateResult(appUpdateInfo));
    }

    private void onCheckUpdateResult(AppUpdateInfo appUpdateInfo) {
        // Both must hold: availability 2 and the chosen type allowed for this update. Either alone
        // starts nothing.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(updateType))) {
            Log.e("appUpdateManager ", " UPDATE_AVAILABLE" );

            // The flow starts before the listener is registered; in flexible mode the listener
            // then waits for install status 11 to show the install prompt.
            startUpdateFlow(appUpdateInfo); // If An update available, We schedule a update
            if (updateTypeFlexible) {
                addListener ();
            }
        } else if (appUpdateInfo.updateAvailability() == 3) {
            Log.e("appUpdateManager ", " DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS" );
            if (updateTypeFlexible) {
                popupSnackbarForCompleteUpdate();
            } else {
                startUpdateFlow(appUpdateInfo);
            }
        } else if (appUpdateInfo.installStatus() == 11) {
            Log.e("appUpdateManager ", " DOWNLOADED" );
            if (updateTypeFlexible)
                popupSnackbarForCompleteUpdate();
        }
    }

    InstallStateUpdatedListener listener = (InstallState state) ->
    {
        // 11 is the same status the check logs as DOWNLOADED; the listener is removed and the
        // prompt is shown once.
        if (state.installStatus() == 11)
        {
            removeListener();
            popupSnackbarForCompleteUpdate();
        } else if (state.installStatus() == InstallStatus.FAILED || state.installStatus() == InstallStatus.CANCELED) {
            removeListener();
        }
    };

    private void removeListener() {
        appUpdateManager.unregisterListener(listener);
    }

    private void addListener() {
        appUpdateManager.registerListener(listener);
    }


    /**
     * Shows the install prompt on the activity's root content view. With no activity it logs and
     * returns; with no content view, or on any exception while building the snackbar, it falls
     * back to showDialog.
     */
    private void popupSnackbarForCompleteUpdate() {
        Log.e("appUpdateManager ", " popupSnackbarForCompleteUpdate" );
        final Activity activity;
        View view;
        try
        {
            activity = getActivity();

            if(activity == null) {
                Log.e("appUpdateManager ", " activity == null " );
                return;
            }

            view = activity.findViewById(android.R.id.content);

            if(view == null) {
                showDialog(activity, "Update Pending");
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        try
        {
            Log.e("appUpdateManager ", " show snackbar" );
            Snackbar snackbar = Snackbar.make(
                    view,
                    "Update Pending",
                    Snackbar.LENGTH_LONG
            );


            ViewGroup group = (ViewGroup) snackbar.getView();
            snackbar.setAction("Install", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.e("appUpdateManager ", " Update started");
                    // Asks Play Core to install the downloaded flexible update.
                    appUpdateManager.completeUpdate();

                }
            });
            // The casts assume the snackbar's first child is its SnackbarContentLayout; if that or
            // a color lookup throws, the catch below shows the dialog instead.
            int msgColor = ContextCompat.getColor(activity, R.color.af_whiteColor);
            ((SnackbarContentLayout) group.getChildAt(0)).getMessageView().setTextColor(msgColor);
            int actionColor = ContextCompat.getColor(activity, R.color.af_colorAccent);
            ((SnackbarContentLayout) group.getChildAt(0)).getActionView().setTextColor(actionColor);
            snackbar.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();

            try {
                showDialog(activity, "Update Pending");

            }
            catch (Exception de)
            {
                de.printStackTrace();
            }

        }


    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo)
    {

        // A SendIntentException from starting the flow is printed, and the update is not started.
        try {
            Activity activity = getActivity();
            // Without an activity the flow is skipped with only a log, and nothing here retries
            // it.
            if(activity != null){
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, IMMEDIATE_APP_UPDATE_REQ_CODE);

            } else {
                Log.e("appUpdateManager ", " activity == null " );
            }

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Fallback prompt built as a cancelable bottom sheet whose button completes the update and
     * cancels the sheet. Missing title or button views are skipped rather than failing, and any
     * exception is printed.
     */
    public void showDialog(Context context,String message){

        try {
            BottomSheetDialog dialog=new  BottomSheetDialog(context);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_snack_bar);

            TextView tv_message = dialog.findViewById(R.id.tv_dialog_title);
            final View btn = dialog.findViewById(R.id.btn_dialog);
            if(tv_message !=null)
            tv_message.setText(message);

            if(btn !=null)
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("appUpdateManager ", " Update started");
                        appUpdateManager.completeUpdate();
                        dialog.cancel();
                    }
                });
            dialog.show();

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

}
