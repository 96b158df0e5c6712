package com.helper.callback;

public interface NetworkListener {

    /**
     * Repeats a failed request; handed to callers so a "retry" view can start it again.
     */
    interface Retry {
        void onRetry();
    }
}
