/*
 * Declares the Retrofit endpoints for the translation API: a fixed translate path whose parameters
 * go into the query string, and a call to any full URL.
 */
package com.jalvera.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import com.jalvera.model.TranslaterBean;

public interface ApiEndpointInterface {
    @GET("api/v1.5/tr.json/translate")
    Call<TranslaterBean> translateWord(
            @Query("key") String key,
            @Query("text") String searchQuery,
            @Query("lang") String languages_codes,
            @Query("format") String format,
            @Query("options") String options);


    /**
     * The whole request address comes from the url argument at call time.
     */
    @GET
    Call<TranslaterBean> customUrlTranslate(@Url String url);
}
