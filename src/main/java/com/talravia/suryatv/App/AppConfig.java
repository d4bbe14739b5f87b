package com.talravia.suryatv.App;

import android.util.Patterns;
import android.webkit.URLUtil;

import com.talravia.suryatv.Interface.LoadInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig {
    /**
     * Matches the id written into get_channel's query string; changing one does not change the
     * other.
     */
    public static final int cid = 13;
    private static Retrofit retrofit;
    private static LoadInterface loadInterface;

    private static String returnURL() {
        if (URLUtil.isHttpsUrl("https://media-api.example/tvmaall/api/") && Patterns.WEB_URL.matcher("https://media-api.example/tvmaall/api/").matches()) {
            return "https://media-api.example/tvmaall/api/";
        } else {
            return "https://media-api.example/tvmaall/api/";
        }
    }

    /**
     * Builds the Retrofit instance on first call, then returns that same instance on every later
     * call.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .readTimeout(1000,TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL whose path does not end with "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(returnURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Caches the proxy generated from LoadInterface, so all callers share one.
     */
    public static LoadInterface loadInterface() {
        if (loadInterface == null) {
            loadInterface = getClient().create(LoadInterface.class);
        }
        return loadInterface;
    }
}
