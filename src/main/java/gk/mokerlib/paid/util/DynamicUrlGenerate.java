/*
 * Asks Firebase Dynamic Links for a short link that wraps a given URL and reports the outcome
 * through a callback. The constructor checks its inputs and starts buildDeepLink at once. On bad
 * input the callback can therefore run synchronously. Otherwise it runs later, from the Firebase
 * task listener, when the short-link request completes. Failures report false with an empty string
 * or "fail", and success reports true with the short link.
 */
package gk.mokerlib.paid.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import gk.mokerlib.paid.R;

import java.util.HashMap;

public class DynamicUrlGenerate {
    private Context context;
    private DynamicUrlGenerateCallBack dynamicUrlGenerateCallBack;
    public DynamicUrlGenerate(Context context, String url, int applicationLimit, DynamicUrlGenerateCallBack dynamicUrlGenerateCallBack) {
        this.context = context;
        this.dynamicUrlGenerateCallBack = dynamicUrlGenerateCallBack;
        // An empty URL or a missing context reports false with an empty string, and without a
        // callback nothing is reported and no link is built.
        if(TextUtils.isEmpty(url) || context == null || dynamicUrlGenerateCallBack == null)
        {
            if(dynamicUrlGenerateCallBack != null)
                dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "");
            return;
        }
        buildDeepLink(Uri.parse(url), applicationLimit, context);
    }

    public void buildDeepLink(@NonNull Uri deepLink, int applicationLimit, Context context) {

        // The domain prefix comes from a string resource, and when it is blank the request is
        // never sent and "fail" is reported.
        String domainPrefixUrl = context.getResources().getString(R.string.url_public_short_host);
        if(TextUtils.isEmpty(domainPrefixUrl))
        {
            if(dynamicUrlGenerateCallBack != null)
                dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "fail");
            return;
        }

        DynamicLink.Builder dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink();
        dynamicLink.setDomainUriPrefix(domainPrefixUrl);

        // The package name is read from the default FirebaseApp, so Firebase must already be
        // initialised when this runs.
        FirebaseApp firebaseInstance = FirebaseApp.getInstance();

        // Android parameters: this app's package name, with applicationLimit as the minimum
        // version.
        dynamicLink.setAndroidParameters(new DynamicLink.AndroidParameters.Builder(firebaseInstance.getApplicationContext().getPackageName())
                .setMinimumVersion(applicationLimit).build());
        dynamicLink.setLink(deepLink);

        // Build the dynamic link
        dynamicLink.buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                // Success needs a finished, successful task with a non-null short link, and any
                // other outcome, including an exception, reports false with "fail".
                if (task.isComplete() && task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {
                    // Short link created
                    if (dynamicUrlGenerateCallBack != null) {
                        dynamicUrlGenerateCallBack.onDynamicUrlGenerated(true, task.getResult().getShortLink().toString());
                    }
                } else {
                    if (dynamicUrlGenerateCallBack != null) {
                        dynamicUrlGenerateCallBack.onDynamicUrlGenerated(false, "fail");
                    }
                }
            }
        });
    }

    /**
     * isStatus is true only when url holds a generated short link.
     */
    public interface DynamicUrlGenerateCallBack {
        void onDynamicUrlGenerated(boolean isStatus, String url);
    }

    public interface DynamicUrlPaidModuleGenerateCallBack {
        void onDynamicUrlGenerated(HashMap<String, String> params);
    }

}
