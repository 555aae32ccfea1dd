/*
 * Drives the nickname dialog in two cases: a required nickname during login, and a
 * player-initiated change. Both go through askNickName. It shows InputDialogFragment with one
 * field and sends the value to AccountRequests.updateNickName. It then copies the returned
 * nickname onto the session user, saves it through AccountSession.setUser, and reports through a
 * LoginRequestCallback. The login path finishes the same way whether the nickname was set, refused
 * or cancelled, while the change path passes the outcome to its optional callback.
 */
package com.ss.union.game.sdk.nickname;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.request.AccountRequests;
import com.ss.union.game.sdk.account.request.LoginRequestCallback;
import com.ss.union.game.sdk.common.ui.InputDialogFragment;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.session.AccountSession;
import com.ss.union.game.sdk.nickname.callback.NickNameSetCallback;

public class NickNameManager {

    public static boolean needSetNickName(User user) {
        // Asks only when the server settings turn the nickname system on and the user's nickname
        // is null or empty.
        return ConfigManager.LoginConfig.isUseNickNameSystem() && TextUtils.isEmpty(user.nickname);
    }

    /** Asks a new user for a nickname during login; the login goes on once it is set or skipped. */
    public static void showNickNameSetting(int loginMethod, final NickNameSetCallback callback) {
        askNickName("设置昵称", new LoginRequestCallback() {
            @Override
            public void onSuccess(User user) {
                callback.onFinish();
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFinish();
            }
        });
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    public static void updateNickName(int scene, final INickNameUpdate callback) {
        askNickName("修改昵称", new LoginRequestCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) {
                    callback.onSuccess(user.nickname);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /** The nickname dialog: the server's new nickname goes onto the session user; cancel fails with -1. */
    private static void askNickName(final String title, final LoginRequestCallback done) {
        InputDialogFragment.show(null, title, "确定", "请输入昵称", new String[]{"昵称"}, new InputDialogFragment.Listener() {
            @Override
            public void onConfirm(final InputDialogFragment dialog, String[] values) {
                AccountRequests.updateNickName(values[0], new LoginRequestCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // The dialog closes on both outcomes, so after a failed update the user
                        // needs a new dialog to try again.
                        dialog.dismissAllowingStateLoss();
                        // A session user must still be set when the reply arrives, because the
                        // nickname is written onto that object in place.
                        User current = AccountSession.getUser();
                        current.nickname = user.nickname;
                        // setUser also rewrites the saved local account, so the new nickname
                        // survives a restart.
                        AccountSession.setUser(current);
                        done.onSuccess(current);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        dialog.dismissAllowingStateLoss();
                        done.onFail(code, msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancel reports code -1 with a message naming the dialog; for example, the login
                // case gives 取消设置昵称.
                done.onFail(-1, "取消" + title);
            }
        });
    }
}
