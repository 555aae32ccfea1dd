/*
 * Runs a request's blocking send on a shared cached thread pool and turns the response into a
 * NetResult. The NetResult is then handed to the ApiCallback on the main thread. fetch sorts the
 * outcome into an I/O failure, a non-2xx status, an unparseable body, or a parsed body whose JSON
 * code is checked. The result's isSuccess picks onNetSuccess or onNetError.
 */
package com.ss.union.game.sdk.common.net.http.base.request;

import com.ss.union.game.sdk.core.utils.ThreadUtils;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.support.net.request.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An SDK API call: sent off the main thread, answered on it as a {@link NetResult} of the JSON body.
 */
public abstract class BaseRequest extends NetRequest {
    /**
     * A cached pool, so concurrent requests each get a thread and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected BaseRequest(String url, boolean post) {
        super(url, post);
    }

    public void execute(final ApiCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // fetch runs off the main thread, so the blocking send never holds up the UI.
                final NetResult<JSONObject, BaseRequest> result = fetch();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            callback.onNetSuccess(BaseRequest.this, result);
                        } else {
                            callback.onNetError(BaseRequest.this, result);
                        }
                    }
                });
            }
        });
    }

    private NetResult<JSONObject, BaseRequest> fetch() {
        long start = System.currentTimeMillis();
        NetResult<JSONObject, BaseRequest> result;
        try {
            // This is the inherited no-argument execute that does the blocking send, not this
            // class's execute(ApiCallback).
            NetResponse response = execute();
            // For example, a 404 is recorded with code 404, its message and no data. Codes 200 to
            // 299 go on to parsing.
            if (response.code < 200 || response.code >= 300) {
                result = new NetResult<>(null, response.code, response.message, url, 10006, null, null, response.headers, this);
            } else {
                try {
                    JSONObject json = new JSONObject(response.body);
                    result = new NetResult<>(json, 0, null, url, 10000, null, null, response.headers, this);
                    // A body that parses but has a JSON code other than 0 becomes an error with
                    // the server's code and message. A missing code reads as 0.
                    if (json.optInt("code") != 0) {
                        result.withError(json.optInt("code"), json.optString("message"), response.body);
                    }
                } catch (JSONException e) {
                    // A 2xx body that isn't JSON keeps the HTTP code and the parser's message.
                    result = new NetResult<>(null, response.code, e.getMessage(), url, 10003, null, e, response.headers, this);
                }
            }
        } catch (IOException e) {
            // I/O failures carry code 0 and no headers.
            result = new NetResult<>(null, 0, e.getMessage(), url, 10001, null, e, null, this);
        }
        // Set on every path; the time covers the send and the parse, in milliseconds.
        result.costTime = System.currentTimeMillis() - start;
        return result;
    }
}
