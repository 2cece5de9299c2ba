/*
 * Lazily builds one shared Retrofit whose base is the list server's root. Its callbacks are posted
 * to the main looper, so BBCallback methods may touch views.
 */
package com.jalnoren.utils.downloadutils;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.utils.UrlUtil;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit: answers parsed with Gson and handed back on the main thread.
 */
public class ApiManager {

    private static Retrofit retrofit;

    /**
     * Synchronized, so two first calls cannot build two instances.
     */
    public static synchronized Retrofit get() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // resolve("/") keeps the scheme, host and port and replaces the path with "/", the
            // trailing slash Retrofit needs in a base URL. An invalid setting makes HttpUrl.get
            // throw.
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.get(UrlUtil.getYouTuBeAppList()).resolve("/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
