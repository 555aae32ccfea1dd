/*
 * Receives the user the server answers with, which also becomes the session user.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface IUnbindAccountCallback extends IFailCallback {
    void onSuccess(User user);
}
