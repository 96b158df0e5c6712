/*
 * Runnable whose action is chosen by an integer type, with two untyped arguments that each case
 * casts. Type 0 reads them as an Activity and a URL and opens the URL in a browser, showing a
 * toast if that throws. Any other type reads them as a CoroutineDispatcher and a
 * CancellableContinuation, and resumes the continuation with Unit through resumeUndispatched on
 * that dispatcher.
 */
package foundation.course.util;

import android.app.Activity;
import android.text.TextUtils;

import com.helper.util.BaseUtil;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskRunnable implements Runnable {

    public final Object first;
    public final Object second;
    public final int type;

    public TaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                Activity activity = (Activity) first;
                if (activity != null) {
                    String externalUrl = (String) second;
                    // A null activity or a null or empty URL makes this case do nothing.
                    if (!TextUtils.isEmpty(externalUrl)) {
                        try {
                            BaseUtil.openLinkInBrowserChrome(activity, externalUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseUtil.showToast(activity, "No option available for take action.");
                        }
                    }
                }
                break;
            default:
                CoroutineDispatcher scope = (CoroutineDispatcher) first;
                Unit value = Unit.INSTANCE;
                CancellableContinuation callback = (CancellableContinuation) second;
                callback.resumeUndispatched(scope, value);
        }
    }
}
