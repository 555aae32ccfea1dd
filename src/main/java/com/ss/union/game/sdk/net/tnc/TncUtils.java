/*
 * Static gateway to the TNC library instance. init sets a process-wide flag and registers the
 * context, the token and a fixed host list. After that, filterUrl, onResponse and onError forward
 * to that instance; before it, they only log, and filterUrl returns its input. All methods are
 * static synchronized, so filtering and reporting never overlap each other or init.
 */
package com.ss.union.game.sdk.net.tnc;

import android.content.Context;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

/**
 * TNC工具类：提供初始化方法，请求前过滤URL，并上报请求结果与异常
 */
public class TncUtils {

    public final static String TAG = "VTncUtils";
    /**
     * Set by init and never reset in this class; every reader shown here also holds the class
     * lock.
     */
    private volatile static boolean initialized = false;

    /**
     * 将所有的URL过一遍我们内部的逻辑，确定如何走TNC
     *
     * @param url 待请求的URL
     * @return 符合TNC规则的URL，如果未经过TNC的话，URL将不会变
     */
    public synchronized static String filterUrl(String token, String url) {
        if (initialized) {
            AppLog2.log(TAG, "filterUrl has Init true");
            final com.bytedance.sdk.adtnc.a_2 tncApi = com.bytedance.sdk.adtnc.a_2.a();
            return tncApi.a(token, url);
        } else {
            AppLog2.log(TAG, "filterUrl has Init false");
            return url;
        }
    }

    /**
     * 初始化TNC
     *
     * @param context 调用的Context， {@link Context}
     * @param token   解析的Token标识
     */
    public synchronized static void init(final Context context, final String token) {
        // Calling init again registers another config with the library, and the flag stays true.
        initialized = true;
        AppLog2.log(TAG, "start init");
        final com.bytedance.sdk.adtnc.a_2 tncApi = com.bytedance.sdk.adtnc.a_2.a();
        // The overrides return the given context, the given token, a fixed list of three host
        // names, true and 0.
        tncApi.a(new com.bytedance.sdk.adtnc.sdk.b.a_2() {

            @Override
            public Context a() {
                return context;
            }

            @Override
            public String c() {
                return token;
            }

            @Override
            public String[] g() {
                return new String[]{
                        "main.tnc.example",
                        "backup-a.tnc.example",
                        "backup-b.tnc.example"
                };
            }

            @Override
            public boolean b() {
                return true;
            }

            @Override
            public int d() {
                return 0;
            }
        });

    }

    public synchronized static void onError(String token, com.bytedance.sdk.adtnc.sdk.a.a_2 requestMeta, Throwable throwable) {
        if (initialized) {
            AppLog2.log(TAG, "onError Init true");
            // Library errors while reporting a failure are swallowed here.
            try {
                com.bytedance.sdk.adtnc.a_2.a().a(token, requestMeta, throwable);
            } catch (Throwable ignore) {
            }
        } else {
            AppLog2.log(TAG, "onError Init false");
        }
    }

    public synchronized static void onResponse(String token, com.bytedance.sdk.adtnc.sdk.a.a_2 requestMeta,
                                               com.bytedance.sdk.adtnc.sdk.a.b_2 responseMeta) {
        if (initialized) {
            AppLog2.log(TAG, "onResponse Init true");
            // Not wrapped in a try, so an exception here reaches TncInterceptor.intercept, which
            // catches it, reports it through onError and rethrows it.
            com.bytedance.sdk.adtnc.a_2.a().a(token, requestMeta, responseMeta);
        } else {
            AppLog2.log(TAG, "onResponse Init false");
        }
    }
}
