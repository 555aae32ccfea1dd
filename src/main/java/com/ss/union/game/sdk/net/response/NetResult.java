/*
 * Wraps the outcome of one network call: the response data, the raw status code, a fallback
 * message, the URL, any throwable, the response headers and an extra BaseRequest-typed value. The
 * private status code drives every check. isSuccess, isAltCode and isRetryRequired each compare it
 * with one constant. getCode swaps in errorCode or altCode for two of those codes, and
 * getDisplayMessage turns it into user text, falling back to defaultMessage. withError moves an
 * existing result into the 10007 state, which changes what all of these methods return.
 */
package com.ss.union.game.sdk.net.response;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;

import java.util.Map;
import java.util.Set;

/**
 * 本类是请求结果的包装类，里面有所有请求相关的方法，可以更方便获取请求的结果，包括状态码和返回的消息等。
 * <br>{@link #isSuccess()}:{@code true}，表示请求成功，具体可以直接返回{@link  #isSuccess()}
 * 方法，里面的逻辑都已经封装，当在业务层去发{@code A}请求时，首先先进行判断，请求是否成功，调用{@link
 * #getDisplayMessage()}可以获取到显示的错误信息，
 */
public class NetResult<T, R extends BaseRequest> {
    public T data;
    public String errorMessage;
    /**
     * Reported by getCode only while code is 10007; set by withError, otherwise 0 unless assigned
     * directly.
     */
    public int errorCode;
    public String errorDetail;
    /**
     * Raw status passed in as statusCode; read by every status check here and changed only by
     * withError.
     */
    private int code;
    /**
     * Last-resort text for getDisplayMessage when the code has no message of its own; may itself
     * be null.
     */
    private String defaultMessage;
    /**
     * 当http请求出错的时候设置为该状态码
     */
    public int altCode;
    /**
     * Shown by getDisplayMessage for code 10006 when it is non-empty.
     */
    public String message;
    public String url;
    public Throwable throwable;
    /**
     * May be null, in which case both header lookups return null.
     */
    public Map<String, String> headers;
    public R extra;
    public long costTime;

    /**
     * 构建{@link NetResult}对象
     *
     * @param data           响应数据，类型为{@code T}
     * @param altCode        若http请求出错，设置为该状态码
     * @param message        请求出错时的错误信息
     * @param url            请求的{@code url}地址
     * @param statusCode     请求后的状态码，为原始状态码
     * @param defaultMessage 业务侧自定义的默认错误提示信息
     * @param t              请求异常throwable
     * @param headers        返回的头部信息
     */
    public NetResult(T data, int altCode, String message, String url, int statusCode,
                     String defaultMessage, Throwable t, Map<String, String> headers, R extra) {
        this.data = data;
        this.code = statusCode;
        this.defaultMessage = defaultMessage;
        this.altCode = altCode;
        this.message = message;
        this.url = url;
        this.throwable = t;
        this.headers = headers;
        this.extra = extra;
    }

    /**
     * 返回错误码
     *
     * @return
     */
    public int getCode() {
        // For 10007 the business errorCode replaces the raw status, and for 10006 altCode does.
        // For example, after withError(4001, ...) this returns 4001, not 10007. Any other code is
        // returned unchanged.
        if (code == 10007) {
            return errorCode;
        } else if (code == 10006) {
            return altCode;
        }
        return code;
    }

    /**
     * 根据key返回头部信息的值为{@code String}类型
     *
     * @param key 需要返回的HEAD_KEY
     * @return {@code HEAD_KEY}对应的值，为{@code String}类型
     */
    @Deprecated
    public String getHeader(String key) {
        // Exact, case-sensitive lookup; a null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (headers != null) {
            return headers.get(key);
        }
        return null;
    }

    /**
     * 根据key返回头部信息的值，其中key不区分大小写
     *
     * @param key 需要返回的HEAD_KEY
     * @return {@code HEAD_KEY}对应的值，为{@code String}类型
     */
    public String getHeaderIgnoreCase(String key) {
        // Scans every header name and returns the value of the first one equal to key ignoring
        // case; if names differ only in case, which one wins depends on the map's iteration order.
        if (!TextUtils.isEmpty(key)) {
            if (headers != null) {
                Set<String> keySet = headers.keySet();
                for (String kv : keySet) {
                    if (key.equalsIgnoreCase(kv)) {
                        return headers.get(kv);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 用于判断http请求是否出错，若请求出错，需要调用{@link #getCode()}方法来获取状态码{@code 10006}所对应的代码
     *
     * @return 出错：{@code true}，{@code false}
     */
    public boolean isAltCode() {
        return this.code == 10006;
    }

    /**
     * 用于判断网络请求是由于自身原因，即请求业务的后台发生错误，需要进行重试
     *
     * @return
     */
    public boolean isRetryRequired() {
        return this.code == 10007;
    }

    /**
     * 用于判断是否请求网络成功
     *
     * @return 成功：{@code true}，{@code false}
     */
    public boolean isSuccess() {
        return this.code == 10000;
    }

    /**
     * 根据返回的状态码，自己内部处理返回相应的错误信息
     *
     * @return
     */
    public String getDisplayMessage() {
        // The local shadows the field, hence this.errorMessage below. Codes 10007 and 10006 prefer
        // the stored errorMessage or message and fall back to fixed retry texts, 10002 gets the
        // connectivity text, and 10001, 10003, 10004 and 10005 get fixed retry texts.
        String errorMessage = null;
        if (code == 10000) {
            errorMessage = "success";
        } else if (code == 10007) {
            if (TextUtils.isEmpty(this.errorMessage)) {
                errorMessage = "网络请求失败，请重试(100017)";
            } else {
                errorMessage = this.errorMessage;
            }
        } else if (code == 10006) {
            if (TextUtils.isEmpty(this.message)) {
                errorMessage = "网络请求失败，请重试(10006)";
            } else {
                errorMessage = this.message;
            }
        } else if (code == 10002) {

            errorMessage = "网络异常，请保持网络连接畅通，再重新操作";

        } else if (code == 10001) {

            errorMessage = "网络请求失败，请重试(10001)";

        } else if (code == 10003) {

            errorMessage = "网络请求失败，请重试(10003)";

        } else if (code == 10004) {

            errorMessage = "网络请求失败，请重试(10004)";

        } else if (code == 10005) {

            errorMessage = "网络请求失败，请重试(10005)";
        }
        // Codes with no branch above, for example 200 or 404, leave the local null and so return
        // defaultMessage, possibly null.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = defaultMessage;
        }

        return errorMessage;
    }

    /**
     * Overrides the constructor's status with 10007, so afterwards isSuccess is false,
     * isRetryRequired is true, getCode returns errorCode and getDisplayMessage shows errorMessage
     * or its fixed fallback. Returns the same instance, as a raw type, for chaining.
     */
    public NetResult withError(int errorCode,String errorMessage,String errorDetail) {
        this.code = 10007;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
        return this;
    }
}
