/*
 * Declares the account operations the game can call. The login, switch and visitor-bind flows take
 * an Activity because they show UI. The query, unbind, close and nickname calls answer through
 * callbacks. Two registrations let the game hear when the login box pops and hear every login
 * result.
 */
package com.ss.union.game.sdk.account;

import android.app.Activity;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;

/** The game's account service. */
public interface LGSDKAccountService {
    void loginNormal(Activity activity);

    void switchAccount(Activity activity);

    void queryAccountInfo(IQueryAccountInfoCallback callback);

    void unBind(IUnbindAccountCallback callback);

    void closeAccount(ICloseAccountCallback callback);

    void visitorBindAccount(Activity activity);

    void updateNickName(INickNameUpdate callback);

    boolean isVisitor();

    void registerLoginBoxPopCallBack(ILoginBoxPopCallBack callBack);

    /**
     * A single global callback hears every login result, tagged with the login method.
     */
    void setGlobalLoginCallback(LGGlobalLoginCallback callback);
}
