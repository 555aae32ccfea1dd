/*
 * A GET call whose parameters go through the shared putParam as query parameters.
 */
package com.ss.union.game.sdk.common.net.http.base.request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url, false);
    }

    public GetRequest addQueryParam(String key, String value) {
        putParam(key, value);
        return this;
    }
}
