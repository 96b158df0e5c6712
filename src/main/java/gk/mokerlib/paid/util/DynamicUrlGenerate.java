package gk.mokerlib.paid.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import gk.mokerlib.paid.R;

import java.util.HashMap;

import q3.a_2;
import q3.b_2;
import q3.d_2;

/**
 * Builds a short link for a URL and reports the outcome only through the callback, which may run
 * after the constructor returns.
 */
public class DynamicUrlGenerate {
    private Context context;
    private DynamicUrlGenerateCallBack dynamicUrlGenerateCallBack;
    public DynamicUrlGenerate(Context context, String url, int applicationLimit, DynamicUrlGenerateCallBack dynamicUrlGenerateCallBack) {
        this.context = context;
        this.dynamicUrlGenerateCallBack = dynamicUrlGenerateCallBack;
        // An empty url or a missing context or callback stops here. A callback that is present
        // gets false with an empty string, not "fail".
        if(TextUtils.isEmpty(url) || context == null || dynamicUrlGenerateCallBack == null)
        {
            if(dynamicUrlGenerateCallBack != null)
                dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "");
            return;
        }
        buildDeepLink(Uri.parse(url), applicationLimit, context);
    }

    public void buildDeepLink(@NonNull Uri deepLink, int applicationLimit, Context context) {

        String domainPrefixUrl = context.getResources().getString(R.string.url_public_short_host);
        // Without a domain prefix in resources no link is built, and the callback gets false with
        // "fail".
        if(TextUtils.isEmpty(domainPrefixUrl))
        {
            if(dynamicUrlGenerateCallBack != null)
                dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "fail");
            return;
        }

        a_2 dynamicLink = b_2.c().a();
        dynamicLink.b(domainPrefixUrl);

        FirebaseApp.getInstance();

        // Android parameters: package name and minimum version
        Bundle bundle = new Bundle();

        FirebaseApp firebaseInstance = FirebaseApp.getInstance();
        firebaseInstance.a();

        // apn carries this app's package name and amv takes applicationLimit as the minimum
        // version.
        bundle.putString("apn", firebaseInstance.a.getPackageName());
        bundle.putInt("amv", applicationLimit);

        Bundle parameters = dynamicLink.c;
        parameters.putAll(bundle);
        // The deep link is put under "link" after the Android parameters have been merged in.
        dynamicLink.c.putParcelable("link", deepLink);

        // Build the dynamic link
        dynamicLink.a().addOnCompleteListener(new OnCompleteListener<d_2>() {
            @Override
            public void onComplete(@NonNull Task<d_2> task) {
                // Only a finished, successful task whose result link is non-null reports true.
                // Every other outcome reports false with "fail".
                if (task.isComplete() && task.isSuccessful() && task.getResult() != null && task.getResult().B0() != null) {
                    // Short link created
                    if (dynamicUrlGenerateCallBack != null) {
                        dynamicUrlGenerateCallBack.onDynamicUrlGenerated(true, task.getResult().B0().toString());
                    }
                } else {
                    if (dynamicUrlGenerateCallBack != null) {
                        dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "fail");
                    }
                }
            }
        });
    }

    public interface DynamicUrlGenerateCallBack {
        void onDynamicUrlGenerated(boolean isStatus, String url);
    }

    public interface DynamicUrlPaidModuleGenerateCallBack {
        void onDynamicUrlGenerated(HashMap<String, String> params);
    }

}
