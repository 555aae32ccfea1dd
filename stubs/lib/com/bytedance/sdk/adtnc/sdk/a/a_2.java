package com.bytedance.sdk.adtnc.sdk.a;

/**
 * Stand-in for the traffic routing library's request record: the URL that was sent.
 */
public class a_2 {
    public final String url;

    public a_2(String url) {
        this.url = url;
    }
}
