package com.bytedance.sdk.open.aweme;

import android.util.Log;

/** Stand-in for the TikTok open SDK's entry: init keeps and logs the config; nothing signs in. */
public class TikTokOpenApiFactory {
    public static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
        Log.d("TikTokOpen", "init, client key " + openConfig.clientKey);
    }
}
