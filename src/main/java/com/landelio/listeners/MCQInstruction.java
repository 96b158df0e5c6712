package com.landelio.listeners;

import com.helper.callback.NetworkListener;

/**
 * The instruction screen and the download of the test it opens.
 */
public interface MCQInstruction {

    interface View {
        void initUI();
    }

    interface Presenter {
        void onTestDownloaded(boolean isDownloaded);

        void onTestDownloadError(Exception e);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }
}
