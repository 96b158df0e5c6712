/*
 * Builds a new progress AlertDialog from the layout on each show call. The message is kept so
 * updateMessage can change the visible text. Calls chain as newInstance, then setCancelable, then
 * show.
 */
package com.helper.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.helper.R;

/**
 * A small dialog with a spinner and a message.
 */
public class PopupProgress {

    private final Context context;
    private String message;
    private boolean cancelable = true;
    /**
     * Set by show. Before that, updateMessage only stores the text, which the next show displays.
     * After another show, it points to the newest dialog's view.
     */
    private TextView tvMessage;

    private PopupProgress(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static PopupProgress newInstance(Context context, String message) {
        return new PopupProgress(context, message);
    }

    public PopupProgress setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialog show() {
        return show(false);
    }

    /**
     * @param cancelOnTouchOutside whether a touch outside closes it; only for a cancelable popup
     */
    public AlertDialog show(boolean cancelOnTouchOutside) {
        View view = LayoutInflater.from(context).inflate(R.layout.helper_popup_progress, null);
        tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();
        // A touch outside closes the popup only when both flags are true. show() passes false, so
        // by default only cancelling, such as with back, closes it.
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public void updateMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
