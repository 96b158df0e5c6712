package com.landelio.listeners;

import android.view.View;

import com.config.statistics.model.StatsLevelsModel;
import com.helper.callback.NetworkListener;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.List;

/**
 * One result handed back from a background task, plus the click and download callbacks the MCQ
 * screens share.
 */
public interface MCQCallback<T> {

    void onCallback(T t);

    /**
     * A row of a test list; status 0 is the row, 1 the instruction, 2 the solution and 3 the rank.
     */
    interface OnClick {
        void onCustomItemClick(int position, int status);
    }

    interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    interface OnLoadMore {
        void onCustomLoadMore();
    }

    interface OnItemClickListener<T> {
        void onItemClicked(View view, T item);

        void onRetakeClicked(View view, T item);

        void onSolutionClicked(View view, T item);
    }

    /**
     * Questions downloaded for a random test. openMCQ reports a copy already stored, with the
     * query it is stored under.
     */
    interface OnDownload {
        void onDownload(List<MCQBaseMockTestBean> list, MCQResultDataBean resultBean);

        void onError(Exception e);

        void openMCQ(boolean openSingleMCQ, String query);
    }

    interface OnMcqDownload {
        void onResult(boolean success, String json, int queCount);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    interface DownloadListener<T> {
        void onError(Exception e);

        void onDownloadComplete(T t);
    }

    interface Statistics {
        void onStatsUpdate(StatsLevelsModel statsLevelsModel, String statsJson);
    }
}
