/*
 * Customizes a shared login screen with a two-tab Log In / Sign Up switch, a first-launch hint and
 * a bottom-sheet email verification dialog. onInitView looks up the views and adds the tabs, and
 * selecting a tab calls setViewLogin with the chosen mode. The two onUpdateLoginSelection
 * callbacks keep the header, Google and email texts and the selected tab in step with that mode.
 * onViewCreated reads a one-time preference flag, then sets it, so the hint shows only on the
 * first open.
 */
package foundation.course.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.helper.util.DayNightPreference;
import com.helper.util.StyleUtil;
import com.login.activity.BaseLoginActivity;
import com.login.util.LoginUtil;

import foundation.course.R;
import foundation.course.util.ImmersiveModeUtil;

public class AppLoginActivity extends BaseLoginActivity {
    /**
     * Position 0 is the Log In tab and DEFAULT_INDEX + 1 is Sign Up, which matches the order in
     * which onInitView adds the tabs.
     */
    public static final int DEFAULT_INDEX = 0;
    public TabLayout tabLayout;
    public TextView headerText;
    public TextView googleText;
    public View backButton;
    public View firstTimeHint;
    public TextView emailText;

    @Override
    public final int getLayoutFile() {
        return R.layout.fragment_login;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Immersive mode is set before super.onCreate, ahead of anything the base class does
        // there, and it follows the current day/night setting.
        ImmersiveModeUtil.setImmersive(this, DayNightPreference.isDayMode());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onGetDataFromArguments(Bundle extras) {
    }

    @Override
    public final void onInitView() {
        tabLayout = findViewById(R.id.tabs);
        headerText = findViewById(R.id.appLog);
        googleText = findViewById(R.id.gl_text);
        googleText = findViewById(R.id.gl_text);
        emailText = findViewById(R.id.em_text);

        backButton = findViewById(R.id.back_image);
        firstTimeHint = findViewById(R.id.first_time_hint);

        // Tabs are added in this order so that position 0 means log in and position 1 means sign
        // up; onTabSelected and onUpdateLoginSelectionTabLayout both rely on this mapping.
        TabLayout.Tab loginTab = tabLayout.newTab();
        loginTab.setText("Log In");
        tabLayout.addTab(loginTab);
        TabLayout.Tab signUpTab = tabLayout.newTab();
        signUpTab.setText("Sign Up");
        tabLayout.addTab(signUpTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping Sign Up gives position 1, so showLoginView is false and the
                // sign-up form is requested.
                boolean showLoginView = tab.getPosition() == DEFAULT_INDEX;
                setViewLogin(showLoginView, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // tvLogin, tvCreateAccount and btnSendMail are inherited fields; only btnSendMail is
        // null-checked before its text is set.
        tvLogin.setText(LoginUtil.fromHtml("Already a user? <font color=#2D81F7>Log in</font>"));
        tvCreateAccount.setText(LoginUtil.fromHtml("New to learnhub? <font color=#2D81F7>Sign Up</font>"));

        if (btnSendMail != null) {
            btnSendMail.setText(LoginUtil.fromHtml("Not Verified ?  <font color=#2D81F7>Send Verification Mail</font>"));

        }

        // The back image is looked up again here instead of through backButton, and a tap runs the
        // activity's normal back handling.
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLoginActivity.this.onBackPressed();
            }
        });

    }

    @Override
    public final boolean isShowViewLogin() {
        return true;
    }

    @Override
    public final void onUpdateLoginSelectionUI(boolean isLoginViewSelected) {
        // Each text view is null-checked, so a layout without one of them simply skips that text.
        if (headerText != null) {
            headerText.setText(isLoginViewSelected ? "Log in to your account" : "Create your account");
        }
        if (googleText != null) {
            googleText.setText(isLoginViewSelected ? "Log in with Google" : "Sign up with Google");
        }
        if (emailText != null) {
            emailText.setText(isLoginViewSelected ? "  or Log in with Email  " : "  or Sign up with Email  ");
        }
    }

    @Override
    public final void onUpdateLoginSelectionTabLayout(boolean isLoginViewSelected) {
        if (tabLayout != null) {
            // For example, isLoginViewSelected false gives index 1 (Sign Up). A missing tab is
            // ignored. When the selection changes, the tab listener fires and calls setViewLogin
            // with the same mode.
            int tabIndex = !isLoginViewSelected ? DEFAULT_INDEX + 1 : DEFAULT_INDEX;
            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public final void onOpenDialogEmailVerification(Activity context, final String email) {
        try {
            // A finishing activity gets no dialog. Any exception while the sheet is built is
            // caught and printed, so a failure leaves no dialog on screen instead of crashing the
            // screen.
            if (!context.isFinishing()) {
                final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
                // Because the sheet is not cancelable, back presses and outside taps leave it
                // open, so only its three buttons close it.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(1);
                // ColorDrawable(0) is fully transparent, so the window adds no background of its
                // own behind the layout.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setContentView(R.layout.label_email_verification);

                TextView tvEmailVerification = dialog.findViewById(R.id.tv_email_verification);
                if (tvEmailVerification != null) {
                    // The message is first filled with the email, then passed through
                    // StyleUtil.spannableText with the primary color and the email as the only
                    // marked word.
                    tvEmailVerification.setText(context.getString(R.string.email_verification, email));
                    int fontColor = ContextCompat.getColor(context, R.color.primary_color);

                    tvEmailVerification.setText(StyleUtil.spannableText(tvEmailVerification.getText().toString(), fontColor, new String[]{email}));
                }

                // Resend closes the sheet before calling the inherited sendVerificationEmail.
                dialog.findViewById(R.id.tv_resend_link).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        sendVerificationEmail();
                    }
                });
                dialog.findViewById(R.id.tv_incorrect_mail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // The wrong-address button closes the sheet and then calls
                        // handleEmailPassword(false).
                        AppLoginActivity.this.handleEmailPassword(false);
                    }
                });
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new CancelDialogClickListener(dialog));
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated() {
        // A missing or false flag means this is the first open: the back button is hidden and the
        // hint is shown, and then true is stored with apply() so later opens take the else branch.
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("first_time_login_opened", false)) {
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
            if (firstTimeHint != null) {
                firstTimeHint.setVisibility(View.VISIBLE);
            }

            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
            editor.putBoolean("first_time_login_opened", true);
            editor.apply();
        } else {
            if (firstTimeHint != null) {
                firstTimeHint.setVisibility(View.GONE);
            }
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean isNotShowDefaultAlertEmailVerify() {
        return true;
    }
}
