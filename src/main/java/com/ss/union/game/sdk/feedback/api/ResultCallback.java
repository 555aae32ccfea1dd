/*
 * Async result: the parsed data on success, or an error code and message.
 */
package com.ss.union.game.sdk.feedback.api;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(int code, String message);
}
