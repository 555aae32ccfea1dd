/*
 * Shows a short welcome toast naming the current session user.
 */
package com.ss.union.game.sdk.account.toast;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.session.AccountSession;

/** The welcome toast after a login or a switch. */
public class SplashToast {

    public static void show(Activity activity) {
        User user = AccountSession.getUser();
        // The name is chosen in order: the nickname if non-empty, else 游客 for a visitor, else the
        // mobile. The session user is used without a null check, so a user must be logged in.
        String name = !TextUtils.isEmpty(user.nickname) ? user.nickname : AccountSession.isVisitor() ? "游客" : user.mobile;
        Toast.makeText(activity, "欢迎回来，" + name, Toast.LENGTH_SHORT).show();
    }
}
