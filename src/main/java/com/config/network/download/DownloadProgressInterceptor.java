/*
 * Lets each OkHttp request run unchanged, then rebuilds its response with the body wrapped in
 * DownloadProgressResponseBody, so the given callback hears about the bytes as the body is read.
 */
package com.config.network.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadProgressInterceptor implements Interceptor {

    private DownloadProgressCallback listener;

    public DownloadProgressInterceptor(DownloadProgressCallback listener){
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response ogresponse = chain.proceed(chain.request());

        return ogresponse.newBuilder().body(new DownloadProgressResponseBody(ogresponse.body(), this.listener)).build();
    }
}
