package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

import com.ss.union.game.sdk.account.LoginManager;

/** The login dialog; the game's login-box callback is told that it shows. */
public class OneKeyLoginFragment {

    public static void show(Activity activity, boolean fromLogin, boolean afterAutoLoginFail) {
        PhoneDialog.show(activity, "手机号登录", "登录", 1);
        if (LoginManager.loginBoxPopCallBack != null) {
            LoginManager.loginBoxPopCallBack.onLoginBoxPop();
        }
    }
}
