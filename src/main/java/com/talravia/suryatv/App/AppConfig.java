/*
 * Builds one shared Retrofit client on first use and hands out a single LoadInterface proxy
 * created from it, so every caller reuses the same base URL, timeouts and Gson conversion. Because
 * loadInterface() calls getClient() itself, callers need no setup step first.
 */
package com.talravia.suryatv.App;

import android.util.Patterns;
import android.webkit.URLUtil;

import com.talravia.suryatv.Interface.LoadInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppConfig {
    public static final int cid = 13;
    private static Retrofit retrofit;
    private static LoadInterface loadInterface;

    /**
     * The system property api.url points the app at another server; the https URL is the default.
     */
    private static String returnURL() {
        String url = System.getProperty("api.url", "https://media-api.example/tvmaall/api/");
        if (URLUtil.isHttpsUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
            return url;
        } else {
            return url;
        }
    }

    public static Retrofit getClient() {
        // The client is built only while the static field is still null, so the system property is
        // read once and later calls return the same instance.
        if (retrofit == null) {
            // Connect and read timeouts are both set to 1000 seconds.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS)
                    .readTimeout(1000,TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(returnURL())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static LoadInterface loadInterface() {
        if (loadInterface == null) {
            loadInterface = getClient().create(LoadInterface.class);
        }
        return loadInterface;
    }
}
