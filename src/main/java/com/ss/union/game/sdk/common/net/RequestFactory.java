/*
 * Starts POST and GET API calls by prefixing the path with LGUris's current domain. The domain is
 * read on each call, so a change affects only requests built afterwards. Callers add their
 * parameters and then execute.
 */
package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.request.ApiRequest;
import com.ss.union.game.sdk.common.net.http.base.request.GetRequest;
import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * Builds SDK API calls on the current domain.
 */
public class RequestFactory {

    /**
     * Its parameters are sent as form fields.
     */
    public static ApiRequest post(String path) {
        return new ApiRequest(LGUris.getCurrentDomain() + path);
    }

    public static GetRequest get(String path) {
        return new GetRequest(LGUris.getCurrentDomain() + path);
    }
}
