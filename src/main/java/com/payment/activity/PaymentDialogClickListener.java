/*
 * Validates the credential dialog of PMTStartPaymentActivity in the order name, email, phone,
 * stopping at the first problem. An empty field shows its own hint as the toast. The phone must
 * match Patterns.PHONE and be exactly 10 characters long. Valid input is trimmed and saved in
 * preferences, then startPaymentFlow runs again and the dialog is dismissed.
 */
package com.payment.activity;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.config.config.ConfigPreferences;
import com.helper.util.BaseUtil;

import java.util.regex.Pattern;

public final class PaymentDialogClickListener implements View.OnClickListener {
    private final EditText emailInput;
    private final PMTStartPaymentActivity activity;
    private final EditText nameInput;
    private final EditText phoneInput;

    public PaymentDialogClickListener(PMTStartPaymentActivity activity, EditText nameInput, EditText emailInput, EditText phoneInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (TextUtils.isEmpty(nameInput.getText())) {
                BaseUtil.showToast(activity.context, nameInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(emailInput.getText())) {
                BaseUtil.showToast(activity.context, emailInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(phoneInput.getText()))
            {
                BaseUtil.showToast(activity.context, phoneInput.getHint().toString());
            }
            else {
                String phone = phoneInput.getText().toString();
                Pattern googlePattern = Patterns.PHONE;
                // Length is checked on the untrimmed text: "1234567890" passes, while "12345
                // 67890" has 11 characters and fails even if the pattern accepts it.
                if (googlePattern.matcher(phone).matches() && phone.length() == 10)
                {
                    ConfigPreferences.setString(activity.context, "_pmt_cred_userName", nameInput.getText().toString().trim());
                    ConfigPreferences.setString(activity.context, "_pmt_cred_userEmail", emailInput.getText().toString().trim());
                    ConfigPreferences.setString(activity.context, "_pmt_cred_userPhoneVerified", phoneInput.getText().toString().trim());

                    // The flow is restarted only after all three values are saved, and the dialog
                    // is dismissed only if it is still showing.
                    activity.startPaymentFlow();
                    if (activity.credentialsDialog != null && activity.credentialsDialog.isShowing())
                    {
                        activity.credentialsDialog.dismiss();
                    }
                }
                else {
                    // Reuses the phone hint with "your" replaced by "valid"; for example, "Enter
                    // your phone number" becomes "Enter valid phone number".
                    BaseUtil.showToast(activity.context, phoneInput.getHint().toString().replace("your", "valid"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
