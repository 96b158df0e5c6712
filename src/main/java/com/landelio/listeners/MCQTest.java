package com.landelio.listeners;

import com.helper.callback.NetworkListener;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.ArrayList;

/**
 * The test screen and the downloads that lead to it.
 */
public interface MCQTest {

    /**
     * The questions read from the database with the saved state of an unfinished attempt (null
     * when there is none), and the result row of the attempt.
     */
    interface Presenter {
        void onDownloadDataFromDb(ArrayList<MCQBaseMockTestBean> list, MCQResultDataBean resultDataBean);

        void onInsertResult(long resultId);

        void onUpdateResult();
    }

    interface Download {
        void openMCQ(boolean isDownloaded);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    /**
     * isDownloaded with the query of a stored copy, or the downloaded JSON.
     */
    interface DownloadWithQuery {
        void openMCQ(boolean isDownloaded, String query);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }
}
