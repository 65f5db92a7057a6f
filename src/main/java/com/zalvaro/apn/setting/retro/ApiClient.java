package com.zalvaro.apn.setting.retro;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit for the APN server. Its base URL is the one setting, the system property
 * apn.server.url, by default the server stand-in on this machine. Callbacks run on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "apn.server.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8087/";

    public static Retrofit addApn() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
