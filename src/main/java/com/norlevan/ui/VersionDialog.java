/*
 * Builds and shows a version dialog from a UIModel. newInstance stores the activity, the
 * required-update flag and the text, and show inflates the layout, binds it through viewHolder and
 * displays it. The positive button opens the app's store listing and dismisses. When an update is
 * required, the negative button is hidden and the dialog cannot be cancelled.
 */
package com.norlevan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlevan.R;
import com.norlevan.utility.UIModel;

/**
 * Shows a version dialog with a positive and a negative button; the negative button is hidden when the update is required.
 */

public class VersionDialog {
    /**
     * Boxed flag that viewHolder and show unbox, so a null value throws NullPointerException
     * there.
     */
    private Boolean restrictToUpdate;
    private UIModel uiData;
    private Activity activity;
    /**
     * Set only in show; the button listeners read it at click time, after it has been assigned.
     */
    private Dialog dialog;

    public static VersionDialog newInstance(Activity activity, Boolean restrictToUpdate, UIModel uiData)
    {

        VersionDialog versionDialog = new VersionDialog();
        versionDialog.activity = activity;
        versionDialog.restrictToUpdate = restrictToUpdate;
        versionDialog.uiData = uiData;

        return versionDialog;
    }


    private void update(Activity activity)
    {
        // Appends the application's package name as the id query parameter, so the listing matches
        // the installed app.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


    private View viewHolder(View view)
    {
        final TextView tvTitle = view.findViewById(R.id.tv_version_title);
        TextView tvMessage = view.findViewById(R.id.tv_version_message);
        Button btnNegative = view.findViewById(R.id.btn_negative);
        Button btnPositive = view.findViewById(R.id.btn_positive);

        String title = uiData.getTitle();
        // An empty title keeps the layout's default text; a null title throws here.
        if (!title.equals("")) tvTitle.setText(title);

        tvMessage.setText(uiData.getBody());
        btnPositive.setText(uiData.getPositiveButton());
        btnNegative.setText(uiData.getNegativeButton());

        // Hiding leaves the listener attached; show also turns off cancelling, so a required
        // dialog closes only through the positive button.
        if (restrictToUpdate) btnNegative.setVisibility(View.GONE);
        btnNegative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                update(activity);
                dialog.dismiss();
            }
        });
        return view;
    }

    public void show()
    {

        // Returns silently with no activity or text, or when the activity lacks window focus, so
        // callers get no signal that nothing was shown.
        if (activity == null || uiData == null) return;

        if (!activity.hasWindowFocus()) return;


        AlertDialog.Builder builder=new AlertDialog.Builder(this.activity,R.style.AppFeatureDialogTheme);


        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated with a null parent, so the root layout params from the XML are not applied; the
        // builder hosts the view.
        View view = inflater.inflate(R.layout.dialog_version, null);
        builder.setView(viewHolder(view));
        builder.setCancelable(!restrictToUpdate);

        dialog = builder.create();

        dialog.show();

    }
}
