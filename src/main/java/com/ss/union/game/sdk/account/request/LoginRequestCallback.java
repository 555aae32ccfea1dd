/*
 * The SDK-internal answer to an account request. The User is null when the server sends no data
 * object.
 */
package com.ss.union.game.sdk.account.request;

import com.ss.union.game.sdk.core.base.account.model.User;

public interface LoginRequestCallback {
    void onSuccess(User user);

    void onFail(int code, String msg);
}
