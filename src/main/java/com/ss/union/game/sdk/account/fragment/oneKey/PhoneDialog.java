/*
 * Sends the phone number from the shared input dialog to the server. Method 2 sends a bind request
 * and every other method sends a phone login. A successful answer hands the user and the method to
 * LoginManager.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.account.request.AccountRequests;
import com.ss.union.game.sdk.account.request.LoginRequestCallback;
import com.ss.union.game.sdk.account.toast.LoginToast;
import com.ss.union.game.sdk.common.ui.InputDialogFragment;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The phone-number dialog behind the login (method 1), bind (2) and switch (3) dialogs. A server
 * error is shown in a toast and the dialog stays; cancel fails the login method with -1.
 */
class PhoneDialog {

    /**
     * InputDialogFragment calls onConfirm only when the single phone field is non-empty after
     * trimming, so values[0] is always a usable string.
     */
    static void show(Activity activity, final String title, String positive, final int method) {
        InputDialogFragment.show(activity, title, positive, "请输入手机号", new String[]{"手机号"}, new InputDialogFragment.Listener() {
            @Override
            public void onConfirm(final InputDialogFragment dialog, String[] values) {
                // Both requests share this answer. onFail does not dismiss, so the player can
                // correct the number and confirm again.
                LoginRequestCallback answer = new LoginRequestCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // The dismissal allows state loss because the answer arrives later on the
                        // main thread, possibly after the host activity has saved its state.
                        dialog.dismissAllowingStateLoss();
                        LoginManager.getInstance().onUserLoggedIn(user, method);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LoginToast.showError(code, msg);
                    }
                };
                // Only method 2 binds. Methods 1 and 3 both send phone_login, so a switch is a
                // fresh login with another number.
                if (method == 2) {
                    AccountRequests.bindPhone(values[0], answer);
                } else {
                    AccountRequests.phoneLogin(values[0], answer);
                }
            }

            @Override
            public void onCancel() {
                // The message is 取消 plus the title. For example, cancelling the switch dialog
                // gives 取消切换账号 with method 3.
                LoginManager.getInstance().onLoginError(-1, "取消" + title, method);
            }
        });
    }
}
