/*
 * Reports a closed account; onSuccess carries no data.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;

public interface ICloseAccountCallback extends IFailCallback {
    void onSuccess();
}
