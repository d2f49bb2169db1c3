package com.pelbera.b2bdashboard.Extra;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every call builds a new OkHttpClient and Retrofit, so separate calls share no connection pool.
 * Keep the returned instance for reuse.
 */
public class RetrofitExtra {

    /**
     * The server setting: the system property dashboard.server (such as http://127.0.0.1:8080) takes the
     * place of the scheme and host of every server address the app names; unset, addresses stay as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("dashboard.server");
        if (server == null || server.isEmpty()) return url;
        return url.replaceFirst("^https?://[^/]+", server);
    }

    private static final Interceptor SERVER_SETTING = chain -> chain.proceed(chain.request().newBuilder()
            .url(serverUrl(chain.request().url().toString())).build());


    /** Replies reach their callbacks on the main thread, as Retrofit does by itself on a device. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static Retrofit getInstance() {
        // Connecting may take up to 3 minutes, and reads and writes up to 120 seconds each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).addInterceptor(SERVER_SETTING).build();
        // The base URL must end in "/", or Retrofit's builder throws. The trailing slash also
        // keeps relative paths under api/v1/.
        return new Retrofit.Builder().baseUrl("https://dashboard-api.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).callbackExecutor(MAIN_THREAD)
                .build();
    }
    /**
     * Same client settings as getInstance, pointed at api/v2/.
     */
    public static Retrofit getInstanceV2() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).addInterceptor(SERVER_SETTING).build();
        return new Retrofit.Builder().baseUrl("https://dashboard-api.example/api/v2/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).callbackExecutor(MAIN_THREAD)
                .build();
    }
}
