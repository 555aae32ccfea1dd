package com.ss.union.game.sdk.support.net;

import com.ss.union.game.sdk.net.tnc.TncConfig;
import com.ss.union.game.sdk.net.tnc.TncInterceptor;
import com.ss.union.game.sdk.support.net.request.NetRequest;
import com.ss.union.game.sdk.support.net.request.body.form.FormPostRequest;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client of the SDK: every request goes through it and its TNC interceptor.
 */
public class NetClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new TncInterceptor(TncConfig.appId))
            .build();

    public static OkHttpClient client() {
        return CLIENT;
    }

    public static NetRequest get(String url) {
        return new NetRequest(url, false);
    }

    public static FormPostRequest post(String url) {
        return new FormPostRequest(url);
    }
}
