package com.alrelor.util;

import com.alrelor.adapter.YTVideoModel;

import java.util.List;

public interface YTListener {

    /**
     * Told about every video the user leaves (another video chosen, or the screen left), with
     * its length and the second where watching stopped.
     */
    interface OnHistoryListener {
        void onMaintainHistory(YTVideoModel model);
    }

    /**
     * Result of a playlist fetch; onFailure gets the reason when the request or its reply fails.
     */
    interface OnPlaylistLoad {
        void onSuccess(List<YTVideoModel> list);

        void onFailure(Exception e);
    }
}
