/*
 * Shows a short toast of the message followed by the code in full-width parentheses, for example
 * msg（-206）.
 */
package com.ss.union.game.sdk.account.toast;

import android.widget.Toast;

import com.ss.union.game.sdk.support.util.ContextHolder;

public class LoginToast {

    public static void showError(int code, String msg) {
        Toast.makeText(ContextHolder.getContext(), msg + "（" + code + "）", Toast.LENGTH_SHORT).show();
    }
}
