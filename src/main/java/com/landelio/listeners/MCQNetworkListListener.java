package com.landelio.listeners;

import com.helper.callback.NetworkListener;

import java.util.ArrayList;

/**
 * A list loaded from the database and then from the server. onDataRefresh(true) follows the list
 * that came from the server.
 */
public interface MCQNetworkListListener<T> {

    void onSuccess(ArrayList<T> list);

    void onFailure(Exception e);

    void onDataRefresh(boolean isRefresh);

    default void onRetry(NetworkListener.Retry retry) {
    }
}
