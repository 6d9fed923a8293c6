/*
 * Builds one shared OkHttpClient with 15-second connect, read and write timeouts, a network
 * interceptor and a disk cache, and hands it out through a lazily created holder singleton.
 * connect enqueues an asynchronous GET carrying package and certificate headers and returns the
 * Call so callers can cancel it, while cancelAll drops every queued and running call on the
 * client. The static helpers sort failures: exceptions whose message matches a known cancellation
 * text are not network problems, and 403 or 429 from googleapis counts as a quota limit.
 */
package com.welnotec.music.player.youtube.http;

import android.text.TextUtils;

import com.welnotec.music.player.youtube.global.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.io.FileSystem;

public class OkHttp {

    public static final String CANCEL_EXCEPTION = "Canceled";
    public static final String SOCKET_CLOSED = "Socket closed";
    public static final String RESET_STREAM="stream was reset: CANCEL";
    public static final int TIME_OUT_SECONDS = 15;
    public OkHttpClient mHttpClient;

    private OkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS);
        builder.addNetworkInterceptor(new NetworkInterceptor());
        // The cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes in the file given by
        // Constants.sHttpCacheFile.
        builder.cache(new Cache(Constants.sHttpCacheFile, 10 * 1024 * 1024, FileSystem.SYSTEM));
        mHttpClient = builder.build();
    }

    public static OkHttp getInstance() {
        return OkHttpHolder.instance;
    }

    public Call connect(String url, Callback listener) {
        Request.Builder builder = new Request.Builder().url(url);
        builder.addHeader("X-Android-Package", Constants.sPkgName);
        builder.addHeader("X-Android-Cert", Constants.sSHA1);
        Request request = builder.build();
        Call call = mHttpClient.newCall(request);
        call.enqueue(listener);
        return call;
    }

    public void cancelAll() {
        mHttpClient.dispatcher().cancelAll();
    }

    public static boolean isNetworkProblem(Exception e) {
        // A null or empty message counts as a network problem; otherwise only the three cancel
        // texts are excluded, so "timeout" gives true and "Canceled" gives false.
        return TextUtils.isEmpty(e.getMessage())
                || (!e.getMessage().equals(CANCEL_EXCEPTION) && !e.getMessage().equals(SOCKET_CLOSED) &&
                !(e.getMessage().equals(RESET_STREAM)));
    }

    public static boolean isQuotaLimited(String url, Response response) {
        boolean isLimited = false;
        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.googleapis.com")) {
            switch (response.code()) {
                case 403:
                case 429:
                    isLimited = true;
                    break;
            }
            // Any other status from a googleapis URL resets the shared error counter to 0, while
            // other URLs leave it untouched.
            if (!isLimited) {
                Constants.sErrorTimes = 0;
            }
        }
        return isLimited;
    }

    public static boolean allKeyQuotaLimited() {
        // With 5 keys this turns true once sErrorTimes reaches 4.
        return Constants.sErrorTimes >= Constants.API_KEYS.length - 1;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the client is built once
     * and only when first needed.
     */
    private static class OkHttpHolder {
        public static final OkHttp instance = new OkHttp();
    }
}
