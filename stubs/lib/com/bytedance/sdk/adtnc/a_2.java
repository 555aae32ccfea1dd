package com.bytedance.sdk.adtnc;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the traffic routing library. Each token has a configuration with a list of hosts
 * and a current host; a request that fails on the current host moves the token to the next one,
 * and URLs on the token's other hosts are rewritten to the current host. Other URLs pass unchanged.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<String, com.bytedance.sdk.adtnc.sdk.b.a_2> configs = new HashMap<>();
    private final Map<String, Integer> current = new HashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized void a(com.bytedance.sdk.adtnc.sdk.b.a_2 config) {
        configs.put(config.c(), config);
        current.put(config.c(), config.d());
    }

    private List<String> hosts(String token) {
        com.bytedance.sdk.adtnc.sdk.b.a_2 config = configs.get(token);
        return config == null || !config.b() ? null : Arrays.asList(config.g());
    }

    public synchronized String a(String token, String url) {
        List<String> hosts = hosts(token);
        Uri uri = Uri.parse(url);
        if (hosts == null || !hosts.contains(uri.getHost())) {
            return url;
        }
        String host = hosts.get(current.get(token));
        if (host.equals(uri.getHost())) {
            return url;
        }
        String authority = uri.getPort() == -1 ? host : host + ":" + uri.getPort();
        return uri.buildUpon().encodedAuthority(authority).build().toString();
    }

    public synchronized void a(String token, com.bytedance.sdk.adtnc.sdk.a.a_2 request, Throwable throwable) {
        List<String> hosts = hosts(token);
        if (hosts != null && hosts.get(current.get(token)).equals(Uri.parse(request.url).getHost())) {
            current.put(token, (current.get(token) + 1) % hosts.size());
        }
    }

    public synchronized void a(String token, com.bytedance.sdk.adtnc.sdk.a.a_2 request, com.bytedance.sdk.adtnc.sdk.a.b_2 response) {
        // a success keeps the current host
    }
}
