package foundation.course.util;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import foundation.course.R;
import foundation.course.activity.MainActivity;

/**
 * The info icon of the disclaimer banner: shows the banner's text in full in a dialog. The banner
 * itself stays as the holder says.
 */
public final class DisclaimerClickListener implements View.OnClickListener {

    public final CourseStateHolder holder;
    public final MainActivity activity;

    public DisclaimerClickListener(CourseStateHolder holder, MainActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView text = activity.findViewById(R.id.txt_disclaimer);
        new AlertDialog.Builder(activity)
                .setTitle("Disclaimer")
                .setMessage(text != null ? text.getText() : "")
                .setPositiveButton("OK", null)
                .show();
    }
}
