package com.config.config;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The calls ConfigManager.getData makes, one per request type. The endpoint is relative to the
 * host alias's base URL; a null access token sends no header.
 */
public interface ApiNetworkCall {

    @GET
    Call<ResponseBody> get(@Url String endpoint, @QueryMap Map<String, String> params, @Header("Access-Token") String accessToken);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String endpoint, @FieldMap Map<String, String> params, @Header("Access-Token") String accessToken);

    @POST
    Call<ResponseBody> postJson(@Url String endpoint, @Body Map<String, String> params, @Header("Access-Token") String accessToken);

    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String endpoint, @PartMap Map<String, RequestBody> params, @Part("name") RequestBody name, @Part MultipartBody.Part file, @Header("Access-Token") String accessToken);
}
