/*
 * Asks a visitor to confirm before switching away from the visitor account, on a dialog shown over
 * the top activity. Continuing opens the switch phone dialog. Cancelling reports code -1 and login
 * type 3 to the callback given to show.
 */
package com.ss.union.game.sdk.account.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.support.util.ActivityStack;

/** Warns a visitor that switching leaves the visitor account; go on opens the switch dialog. */
public class SwitchUserWarningFragment extends DialogFragment {

    public interface SwitchFailCallback {
        void onFail(int code, String msg, int loginType);
    }

    private SwitchFailCallback callback;

    public static void show(SwitchFailCallback callback) {
        SwitchUserWarningFragment fragment = new SwitchUserWarningFragment();
        fragment.callback = callback;
        // Back presses and outside taps can't dismiss it, so the player has to leave through one
        // of the two buttons.
        fragment.setCancelable(false);
        fragment.show(ActivityStack.getTopActivity().getFragmentManager(), "switch_warning");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("当前为游客账号，切换后将离开该游客账号。确定切换吗？")
                .setPositiveButton("继续切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null activity puts the switch dialog on the top activity. The
                        // switch's result then goes to LoginManager, not to this fragment's
                        // callback.
                        OneKeySwitchFragment.show(null, true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 3 matches the method the switch phone dialog reports with. The
                        // callback is used without a null check, so show needs a non-null one.
                        callback.onFail(-1, "取消切换账号", 3);
                    }
                })
                .create();
    }
}
