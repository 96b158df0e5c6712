/*
 * Profile screen that picks which profile fragment to show and can read a one-time code from an
 * SMS through the Play services SMS User Consent flow. init requests consent and registers a
 * receiver for the retrieved-SMS broadcast; on a success status the receiver launches the consent
 * intent for a result, and onActivityResult pulls the message text, extracts a six-digit code and
 * toasts it. The activity field is set in onCreate and used by all these steps, so init must run
 * after onCreate.
 */
package com.login.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.login.LoginSdk;
import com.login.fragment.ProfileFragment;
import com.login.fragment.ProfileResultFragment;
import com.util.UtilExtensionFunctionKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileActivity extends BaseProfileActivity {

    /**
     * Ties the consent screen's result back to the branch in onActivityResult.
     */
    private static final int SMS_CONSENT_REQUEST = 2;
    private Activity activity;
    /**
     * True only after registration on API 26 and up; guards the unregister in onDestroy so a
     * receiver that was never registered is not unregistered.
     */
    private boolean smsReceiverRegistered;

    private static final String TAG = "ProfileActivity";

    private String getOtpFromMessage(String message) {
        // The empty alternative matches anywhere, so this finds the first six consecutive digits,
        // e.g. "Code 123456 expires" gives "123456" and "1234567" gives "123456"; with no match
        // the whole message is returned.
        Pattern p = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = p.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return message;
    }

    private void registerSmsReceiver() {
        // Below API 26 nothing is registered and the flag stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            UtilExtensionFunctionKt.registerReceiverCompat(activity, smsVerificationReceiver, intentFilter,
                    "com.google.android.gms.auth.api.phone.permission.SEND", null);
            smsReceiverRegistered = true;
        }

    }

    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(activity);
        // A null sender lets a message from any sender be offered for consent; both outcomes are
        // only logged.
        client.startSmsUserConsent(null)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG, "On Success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, e.getMessage());
                    }
                });
    }

    private final BroadcastReceiver smsVerificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("@Test", "onReceive");
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                // 0 means the consent intent was delivered successfully
                if (smsRetrieverStatus.getStatusCode() == 0) {
                    Intent consentIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                    try {

                        // Started for a result so the answer comes back to onActivityResult under
                        // SMS_CONSENT_REQUEST.
                        activity.startActivityForResult(consentIntent, SMS_CONSENT_REQUEST);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }
        }
    };

    @Override
    public Fragment getProfileFragment() {
        // ProfileResultFragment is chosen only when the SDK instance and its login property exist
        // and the result-profile flag is on; anything else falls back to ProfileFragment.
        if(LoginSdk.getInstance() != null && LoginSdk.getInstance().getLoginProperty() != null
                && LoginSdk.getInstance().getLoginProperty().isEnableResultProfile()) {
            return new ProfileResultFragment();
        }

        return new ProfileFragment();
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Activity getActivity(ProfileActivity profileActivity) {
        return profileActivity.activity;
    }

    public void init(){
            startSmsUserConsent();
            registerSmsReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call first forwards the result to the tagged profile fragment, then the
        // consent result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result is read for the SMS text; a declined consent is ignored.
                String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                String otp = getOtpFromMessage(message);
                Toast.makeText(activity, "OTP:" + otp, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ProfileActivity.this;

    }

    @Override
    public void onDestroy() {
        if (smsReceiverRegistered) {
            // Unregisters before super.onDestroy, and clearing the flag means it happens only
            // once.
            activity.unregisterReceiver(smsVerificationReceiver);
            smsReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
