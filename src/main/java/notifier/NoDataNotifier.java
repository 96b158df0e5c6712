package notifier;

import com.helper.callback.Response;

/**
 * Reports a failure with the given message to a network callback.
 */
public final class NoDataNotifier {

    private NoDataNotifier() {
    }

    public static void notifyFailure(String message, Response.Callback<?> callback) {
        if (callback != null) {
            callback.onFailure(new Exception(message));
        }
    }
}
