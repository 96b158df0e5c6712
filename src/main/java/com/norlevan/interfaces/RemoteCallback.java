package com.norlevan.interfaces;

import com.norlevan.utility.RemoteModel;

/**
 * Told how a remote feature fetch ended.
 */
public interface RemoteCallback {

    void onComplete(String status, RemoteModel remoteModel);

    void onError(String error);
}
