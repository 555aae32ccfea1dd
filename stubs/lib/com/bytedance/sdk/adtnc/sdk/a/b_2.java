package com.bytedance.sdk.adtnc.sdk.a;

import java.util.Map;

/**
 * Stand-in for the traffic routing library's response record: status code and headers.
 */
public class b_2 {
    public final int code;
    public final Map<String, String> headers;

    public b_2(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }
}
