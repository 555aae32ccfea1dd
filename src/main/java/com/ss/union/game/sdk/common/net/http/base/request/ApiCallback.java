package com.ss.union.game.sdk.common.net.http.base.request;

import com.ss.union.game.sdk.core.utils.log.AppLog2;
import com.ss.union.game.sdk.net.response.NetResult;

/**
 * The answer to an API call, on the main thread. The default bodies only log.
 */
public class ApiCallback {
    private static final String TAG = "ApiCallback";

    public void onNetSuccess(BaseRequest request, NetResult result) {
        AppLog2.log(TAG, "success " + request.url + " in " + result.costTime + " ms");
    }

    public void onNetError(BaseRequest request, NetResult result) {
        AppLog2.log(TAG, "error " + request.url + " code = " + result.getCode() + " " + result.getDisplayMessage());
    }
}
