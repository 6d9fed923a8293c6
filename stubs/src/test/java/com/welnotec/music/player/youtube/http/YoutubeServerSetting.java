package com.welnotec.music.player.youtube.http;

import com.welnotec.music.player.youtube.global.Constants;

import java.io.IOException;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The setting that points the app's YouTube requests at a YoutubeServerStandIn: replaces
 * OkHttp.getInstance().mHttpClient with a client built from the app's own, whose application
 * interceptor sends https://host/path?query to &lt;stand-in&gt;/host/path?query. Requests already
 * aimed at the loopback are left alone, so no request leaves this machine.
 */
public class YoutubeServerSetting {

    private static OkHttpClient sAppClient;

    public static void pointAt(YoutubeServerStandIn server) throws IOException {
        if (Constants.sHttpCacheFile == null) {
            Constants.sHttpCacheFile = Files.createTempDirectory("okhttp").toFile();
        }
        OkHttp http = OkHttp.getInstance();
        if (sAppClient == null) {
            sAppClient = http.mHttpClient;
        }
        final HttpUrl base = HttpUrl.get(server.getBaseUrl());
        http.mHttpClient = sAppClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (!url.host().equals(base.host())) {
                url = base.newBuilder()
                        .addPathSegment(url.host())
                        .addEncodedPathSegments(url.encodedPath().substring(1))
                        .encodedQuery(url.encodedQuery())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }).build();
    }
}
