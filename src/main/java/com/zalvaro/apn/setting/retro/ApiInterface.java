/*
 * The Retrofit interface for the APN server: savePost sends the 20 APN fields as one URL-encoded
 * form POST to "apn", relative to the client's base URL. The body comes back as a raw
 * ResponseBody, so the caller reads the JSON itself.
 */
package com.zalvaro.apn.setting.retro;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The APN server's API. It answers a saved APN with JSON holding "success" and the new "id".
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("apn")
    Call<ResponseBody> savePost(@Field("country") String country, @Field("name") String name,
                                @Field("type") String type, @Field("accountname") String accountName,
                                @Field("apn") String apn, @Field("proxy") String proxy,
                                @Field("port") String port, @Field("username") String username,
                                @Field("password") String password, @Field("server") String server,
                                @Field("mmsc") String mmsc, @Field("mmsproxy") String mmsProxy,
                                @Field("mmsport") String mmsPort, @Field("mcc") String mcc,
                                @Field("mnc") String mnc, @Field("authtype") String authType,
                                @Field("apnprotocol") String apnProtocol, @Field("enabled") String enabled,
                                @Field("bearer") String bearer, @Field("comments") String comments);
}
