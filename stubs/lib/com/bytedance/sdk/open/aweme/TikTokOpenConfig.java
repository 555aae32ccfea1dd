package com.bytedance.sdk.open.aweme;

/** Stand-in for the TikTok open SDK's config: the app's client key. */
public class TikTokOpenConfig {
    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
