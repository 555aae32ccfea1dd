/*
 * OkHttp interceptor that sends each request's URL through TncUtils.filterUrl and rebuilds the
 * request only if the returned string differs, then proceeds with the call. A 2xx response has its
 * status code and headers reported through TncUtils.onResponse. A non-2xx response is reported
 * through TncUtils.onError with a new IOException, and a thrown error is reported the same way and
 * rethrown. The response itself is returned unchanged, and appKey is the token passed to every
 * TncUtils call.
 */
package com.ss.union.game.sdk.net.tnc;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.bytedance.sdk.adtnc.sdk.a.a_2;
import com.bytedance.sdk.adtnc.sdk.a.b_2;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TncInterceptor implements Interceptor {
    private String appKey;

    public TncInterceptor(String appKey){
        this.appKey = appKey;
    }

    /**
     * 请求前进行处理
     *
     * @param chain
     * @return
     */
    private Request rewriteRequest(Chain chain) {
        Request originalRequest = chain.request();

        HttpUrl url = originalRequest.url();
        String urlString = url.url().toString();

        // Before TncUtils.init has run, filterUrl returns the same string, so the request is left
        // as is.
        String newUrl = TncUtils.filterUrl(appKey,urlString);
        if (!urlString.equals(newUrl)) {
            AppLog2.logFormat("TNCInterceptor", " oldUrl = %s \n Replace \n new Url = %s", urlString, newUrl);
            // The new URL is resolved against the old one, and the request is copied with only its
            // URL replaced.
            HttpUrl httpUrl = url.newBuilder(newUrl).build();
            originalRequest = originalRequest.newBuilder().url(httpUrl).build();
        }
        return originalRequest;
    }

    /**
     * 转HashMap
     *
     * @param headers
     * @return
     */
    private Map<String, String> headersToMap(Headers headers) {
        // Headers with a repeated name keep only their last value, since later puts overwrite
        // earlier ones.
        Map<String, String> headerMap = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                headerMap.put(headers.name(i), headers.value(i));
            }
        }
        return headerMap;
    }


    /**
     * 处理返回结果
     *
     * @param request
     * @param response
     */
    private void onResponse(Request request, Response response) {
        String urlString = request.url().toString();
        Map<String, String> headers = headersToMap(response.headers());
        a_2 requestMeta = new a_2(urlString);
        b_2 responseMeta = new b_2(response.code(), headers);
        TncUtils.onResponse(appKey, requestMeta, responseMeta);
    }

    /**
     * 处理请求失败
     *
     * @param originRequest 请求对象
     * @param throwable   异常对象
     */
    private void onFailure(Request originRequest, Throwable throwable) {
        String urlString = originRequest.url().toString();
        a_2 requestMeta = new a_2(urlString);
        TncUtils.onError(appKey, requestMeta, throwable);
    }

    /**
     * Reporting uses the possibly rewritten request, so the URL reported is the one actually sent.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = rewriteRequest(chain);
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                onResponse(request, response);
            } else {
                // A non-2xx code such as 500 is reported as a failure with a message-less
                // IOException, yet the response is still returned to the caller.
                onFailure(request, new IOException());
            }
            return response;
        } catch (Throwable e) {
            onFailure(request, e);
            throw e;
        }
    }
}
