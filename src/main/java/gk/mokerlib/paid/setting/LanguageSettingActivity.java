/*
 * Shows a two-option language picker and stores the user's choice. open() starts the screen only
 * while SettingPreference reports it has never been confirmed. onCreate preselects the stored
 * language, and tapping an option row changes isLanguageEng. Continue saves that value and sets
 * the opened flag, so later open() calls do nothing. Leaving the screen reports to MockerPaidSdk:
 * true after Continue, false after back or close.
 */
package gk.mokerlib.paid.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.helper.util.StyleUtil;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.activity.BaseAdAppCompatActivity;

public class LanguageSettingActivity extends BaseAdAppCompatActivity implements View.OnClickListener {

    private LinearLayout language1, language2;
    private ImageView ivClose;
    /**
     * Language currently highlighted; true means the first option. Continue saves this field, so
     * it must match the row selection, and updateSelection keeps the two in step.
     */
    private boolean isLanguageEng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleUtil.setStatusBarColor(this, false, R.color.mcq_paid_color_app);

        setContentView(R.layout.paid_activity_language);

        initViews();
        updateViews();
    }

    private void initViews() {
        language1 = findViewById(R.id.llLanguageOption1);
        language1.setOnClickListener(this);

        language2 = findViewById(R.id.llLanguageOption2);
        language2.setOnClickListener(this);

        findViewById(R.id.btnContinue).setOnClickListener(this);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        // On the first run the close icon is hidden, so the user has to confirm a language with
        // Continue. INVISIBLE keeps its layout space. Once a choice has been saved, the icon is
        // shown.
        boolean languageSettingOpened = SettingPreference.isLanguageSettingOpened(this);
        if(!languageSettingOpened) {
            ivClose.setVisibility(View.INVISIBLE);
        }else {
            ivClose.setVisibility(View.VISIBLE);
        }


    }

    public static void open(Context context) {
        boolean languageSettingOpened = SettingPreference.isLanguageSettingOpened(context);
        if (!languageSettingOpened) {
            Intent settingIntent = new Intent(context, LanguageSettingActivity.class);
            // Needed because context may be an application or service context rather than an
            // activity.
            settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingIntent);
        }
    }

    private void updateSelection(boolean isLanguageEng) {
        this.isLanguageEng = isLanguageEng;
        if (isLanguageEng) {
            language1.setSelected(true);
            language2.setSelected(false);
        } else {
            language1.setSelected(false);
            language2.setSelected(true);
        }
    }

    private void updateStatusCallback(boolean action) {
        if(MockerPaidSdk.getInstance() != null) {
            // Nothing is reported when the SDK has no instance. The message text is the same for
            // both outcomes; only action tells them apart.
            MockerPaidSdk.getInstance().refreshOnActionCallBacks(LanguageSettingActivity.class.getName(), action, "User Action : Exit");
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnContinue) {
            SettingPreference.setLanguage(this, isLanguageEng);
            // Setting the flag here turns later open() calls into no-ops and makes the close icon
            // visible next time.
            SettingPreference.setLanguageSettingOpened(this, true);
            updateStatusCallback(true);
            finish();
        } else if (v.getId() == R.id.llLanguageOption1) {
            updateSelection(true);
        } else if (v.getId() == R.id.llLanguageOption2) {
            updateSelection(false);
        }  else if (v.getId() == R.id.iv_close) {
              onBackPressed();
        }
    }

    private void updateViews() {
        boolean isLanguageEng = SettingPreference.isLanguageEnglish(getApplicationContext());
        if (isLanguageEng) {
            updateSelection(true);
        } else {
            updateSelection(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The close icon also routes here, so both ways out report false once the activity has
        // started finishing.
        super.onBackPressed();
        updateStatusCallback(false);
    }
}
