package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/** loginMethod: 1 login or auto login, 2 visitor bind, 3 switch. */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int loginMethod);

    void onFail(LGSDKResult result, int loginMethod);
}
