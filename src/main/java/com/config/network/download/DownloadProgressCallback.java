package com.config.network.download;

public interface DownloadProgressCallback {
    /**
     * contentLength is -1 when the length is unknown; done is true once the body is exhausted.
     */
    void update(long bytesRead, long contentLength, boolean done);
}
