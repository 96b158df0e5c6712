/*
 * Drives a button and a progress bar found under one root view. startProgress disables and blanks
 * the button and shows the bar; revertProgress hides the bar, puts back the label and enables the
 * button again. A click reaches the listener's onClicked only when a listener is set and its
 * onValidate returns true.
 */
package progressbuttonview;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.config.R;

import progressbutton.ProgressButton;

/**
 * The progress button inside a layout: the button (lib_login_btn_progress) and the progress bar
 * (lib_login_pb_progress) found under the given root view.
 */
public class ProgressButtonView implements ProgressButton {

    private final TextView button;
    private final ProgressBar progressBar;
    private ClickListener clickListener;
    private String text;

    public ProgressButtonView(View rootView) {
        button = rootView.findViewById(R.id.lib_login_btn_progress);
        progressBar = rootView.findViewById(R.id.lib_login_pb_progress);
        // The bar starts hidden, so the button shows as idle until startProgress is called.
        progressBar.setVisibility(View.GONE);
        button.setOnClickListener(view -> {
            if (clickListener != null && clickListener.onValidate()) {
                clickListener.onClicked(view);
            }
        });
    }

    @Override
    public void setText(String text) {
        this.text = text;
        button.setText(text);
    }

    @Override
    public void startProgress() {
        startProgress(null);
    }

    @Override
    public void startProgress(Type callback) {
        button.setEnabled(false);
        button.setText("");
        progressBar.setVisibility(View.VISIBLE);
        // The callback runs straight away on the calling thread, once the views have been
        // switched.
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void revertProgress() {
        revertProgress(null);
    }

    @Override
    public void revertProgress(Type callback) {
        progressBar.setVisibility(View.GONE);
        // This restores the text last passed to setText, so a label must be set through setText to
        // survive the progress state; before any setText, the text restored here is null.
        button.setText(text);
        button.setEnabled(true);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public ClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public View getView() {
        return button;
    }
}
