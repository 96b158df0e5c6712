/*
 * Hosts an ExamSelectionDialog bound to the activity's root view and passes it the "cat_id" and
 * "Title" extras. The dialog's listener shows its message as a toast and ends the activity with
 * RESULT_OK, both when the selection changes and when it is canceled. Back presses do not close
 * the screen directly; they ask the dialog to sync its data with the server.
 */
package gk.mokerlib.paid.activity;

import android.app.Activity;
import android.os.Bundle;

import com.helper.util.StyleUtil;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.dialog.ExamSelectionDialog;
import gk.mokerlib.paid.util.SupportUtil;

public class ExamSelectionActivity extends BaseAdAppCompatActivity {

    private ExamSelectionDialog dialog;
    private int mParentId = 0;
    private String mTitle;

    private void initDataFromArguments()
    {
        Bundle arg = getIntent().getExtras();

        if ( arg == null )
        {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so in that case the dialog gets parent id 0.
        mParentId =    arg.getInt("cat_id");
        mTitle    =    arg.getString("Title");
    }
    @Override
    public void onBackPressed() {
        if (dialog != null) {
            dialog.syncDataOnServer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleUtil.setStatusBarColor(ExamSelectionActivity.this, false, R.color.mcq_paid_color_app);

        setContentView(R.layout.paid_activity_exam_select);

        initDataFromArguments();
        dialog = ExamSelectionDialog.newInstance(this, mParentId, mTitle, new ExamSelectionDialog.Listener() {

            @Override
            public void onExamSelectionChanged(String msg) {


                SupportUtil.showToastCentre(ExamSelectionActivity.this, msg);
                // Reaches the dialog field through the static getDialog from inside the anonymous
                // listener.
                getDialog(ExamSelectionActivity.this).updateStatusCallback(true);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onSelectionCanceled(Exception e) {
                SupportUtil.showToastCentre(ExamSelectionActivity.this, e.getMessage());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        dialog.viewHolder(getWindow().getDecorView().getRootView(), true);
    }

    public static ExamSelectionDialog getDialog(ExamSelectionActivity examSelectionActivity) {
        return examSelectionActivity.dialog;
    }
}
