/*
 * Bug-report form that sends a message and an email address to a remote endpoint. onCreate shows
 * the HTML heading, fills in the email when the login details are valid, and reads the question id
 * from the "cat_id" extra. Tapping submit checks that both fields are non-empty and then calls
 * handleSubmit. handleSubmit posts the fields, the question id and the package name through the
 * SDK's ConfigManager to "send-error" on "gk_main_host", keeping a progress dialog up until the
 * callback returns, then shows a result toast.
 */
package gk.mokerlib.paid.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.SuccessBean;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.HashMap;

public class BugReportActivity extends BaseAdAppCompatActivity implements View.OnClickListener {
    private EditText bugReport, email;
    /**
     * HTML text turned into styled text by BaseUtil.fromHtml in initView.
     */
    private String bugTitle = "Found a <b><font color='#3F51B5'>bug?</font></b><br>Have a <b><font color='#3F51B5'>" +
            "suggestion?</font></b><br>Else <b><font color='#3F51B5'>share</font></b> your feeling here!";
    /**
     * Set in onCreate before any click can reach handleSubmit, whose network callback uses it for
     * toasts.
     */
    private Activity activity;
    /**
     * Question id sent with the report; 0 when "cat_id" is missing or empty.
     */
    private int id;
    private String que;

    private void handleSubmit(Context context, String message, String emailID) {
        // Shown before the request and hidden first in onComplete, on success and on failure
        // alike.
        BaseUtil.showDialog(this, "Submitting...", true);
        HashMap<String, String> params = new HashMap<>(4);
        params.put("message", message);
        params.put("email_id", emailID);
        // Sent as text; a report opened without "cat_id" sends "0".
        params.put("question_id", id + "");
        params.put("app_id", getPackageName());
        MockerPaidSdk.getInstance(activity).getConfigManager().getData(0,
                "gk_main_host", "send-error", params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String response) {
                BaseUtil.hideDialog();
                if (success && !SupportUtil.isEmptyOrNull(response)) {
                    SupportUtil.showToastCentre(activity, "Your Report is submitted successfully");
                    try {
                        // The response is parsed into SuccessBean, and only an isinsert of
                        // "Success", in any letter case, counts as stored. A null bean, an empty
                        // field, any other value or malformed JSON leads to the error toast.
                        SuccessBean bean = ConfigManager.getGson().fromJson(response, SuccessBean.class);
                        if (bean != null && !SupportUtil.isEmptyOrNull(bean.getIsinsert()) && bean.getIsinsert().equalsIgnoreCase(
                                "Success")) {
                            SupportUtil.showToastCentre(activity, "Your Report is submitted successfully");
                        } else
                            SupportUtil.showToastCentre(activity, "Error, please try later.");
                    } catch (JsonSyntaxException e) {
                        SupportUtil.showToastCentre(activity, "Error, please try later.");
                        e.printStackTrace();
                    }
                } else {
                    SupportUtil.showToastCentre(activity, "Error, please try later.");
                }
            }
        });
    }

    private void initData() {
        que = getIntent().getStringExtra("Title");
        String strId = getIntent().getStringExtra("cat_id");
        // Integer.parseInt throws NumberFormatException for non-numeric text, which would stop
        // onCreate.
        id = SupportUtil.isEmptyOrNull(strId) ? 0 : Integer.parseInt(strId);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(BaseUtil.fromHtml(bugTitle));
        bugReport = findViewById(R.id.et_bug_report);
        email = findViewById(R.id.et_email);
        // The email is pre-filled only when login details are valid and the stored email is
        // non-empty; the user can still edit it.
        if (MockerPaidSdk.isValidLoginDetails() &&
                !SupportUtil.isEmptyOrNull(LoginSdk.getInstance().getEmailId())) {
            email.setText(LoginSdk.getInstance().getEmailId());
        }
        findViewById(R.id.bt_submit).setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Bug Report");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        String msg = bugReport.getText().toString();
        // The message is checked first and the email second, so only the first missing field is
        // reported. The email's format is not checked.
        if (SupportUtil.isEmptyOrNull(msg)) {
            Toast.makeText(this, "Please enter the error details.", Toast.LENGTH_LONG).show();
            return;
        }
        String emailID = email.getText().toString();
        if (SupportUtil.isEmptyOrNull(emailID)) {
            Toast.makeText(this, "Please enter the email id.", Toast.LENGTH_LONG).show();
            return;
        }
        handleSubmit(this, msg, emailID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setStatusBarColor(this);
        setContentView(R.layout.paid_activity_bug_report);
        setupToolbar();
        activity = this;
        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
