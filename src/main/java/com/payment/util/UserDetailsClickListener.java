/*
 * Validates and saves the payer's name, email and phone from the user details dialog. On a tap, it
 * checks the fields in that order. For the first empty field, it shows that field's hint as a
 * toast and stops. When all three are filled, it writes them to ConfigPreferences and cancels the
 * controller's dialog.
 */
package com.payment.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.config.config.ConfigPreferences;
import com.helper.util.BaseUtil;

public final class UserDetailsClickListener implements View.OnClickListener {
	public final EditText nameField;
	public final EditText emailField;
	public final EditText phoneField;
	public final PlanDialogController controller;

    public UserDetailsClickListener(PlanDialogController controller, EditText nameField, EditText emailField, EditText phoneField) {
        this.controller = controller;
        this.nameField=nameField;
        this.emailField=emailField;
        this.phoneField=phoneField;
    }

    @Override
    public final void onClick(View v) {
		EditText nameField=this.nameField;
		EditText emailField=this.emailField;
		EditText phoneField=this.phoneField;
		AppCompatActivity activity = controller.activity;
		try {
			if (TextUtils.isEmpty(nameField.getText())) {
				// The hint is used as the error message. If a field has no hint, toString throws,
				// the catch prints the trace, and nothing is saved.
				BaseUtil.showToast(activity, nameField.getHint().toString());
				return;
			}

			if (TextUtils.isEmpty(emailField.getText())) {
				BaseUtil.showToast(activity, emailField.getHint().toString());
				return;
			}
			if (TextUtils.isEmpty(phoneField.getText())) {
				BaseUtil.showToast(activity, phoneField.getHint().toString());
				return;
			}
			// Values are saved only after all three checks pass, so a partly filled form writes
			// nothing.
			ConfigPreferences.setString(activity, "_pmt_cred_userName", nameField.getText().toString());
			ConfigPreferences.setString(activity, "_pmt_cred_userEmail", emailField.getText().toString());
			ConfigPreferences.setString(activity, "_pmt_cred_userPhoneVerified", phoneField.getText().toString());
			// Only the controller's full-screen dialog is cancelled. No plan list or payment
			// screen is opened from here.
			final Dialog dialog2=controller.dialog;
			if(dialog2 !=null && dialog2.isShowing())
				dialog2.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
}
