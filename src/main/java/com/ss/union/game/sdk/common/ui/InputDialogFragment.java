package com.ss.union.game.sdk.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ss.union.game.sdk.support.util.ActivityStack;

/**
 * The SDK's plain input dialog: a title, one text field a hint, a confirm and a cancel button.
 * Confirm with an empty field shows a toast and keeps the dialog open; otherwise the listener gets
 * the values and dismisses the dialog when it is done.
 */
public class InputDialogFragment extends DialogFragment {

    public interface Listener {
        void onConfirm(InputDialogFragment dialog, String[] values);

        void onCancel();
    }

    private String title;
    private String positive;
    private String emptyTip;
    private String[] hints;
    private Listener listener;

    /** Shows the dialog on the activity, or on the top activity when it is null. */
    public static InputDialogFragment show(Activity activity, String title, String positive, String emptyTip,
                                           String[] hints, Listener listener) {
        Activity host = activity != null ? activity : ActivityStack.getTopActivity();
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.title = title;
        fragment.positive = positive;
        fragment.emptyTip = emptyTip;
        fragment.hints = hints;
        fragment.listener = listener;
        fragment.setCancelable(false);
        fragment.show(host.getFragmentManager(), title);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText[] inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(getActivity());
            inputs[i].setHint(hints[i]);
            layout.addView(inputs[i]);
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positive, null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        onConfirm(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[inputs.length];
                for (int i = 0; i < inputs.length; i++) {
                    values[i] = inputs[i].getText().toString().trim();
                    if (values[i].isEmpty()) {
                        Toast.makeText(getActivity(), emptyTip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                listener.onConfirm(InputDialogFragment.this, values);
            }
        });
        return dialog;
    }

    /** Makes the dialog's confirm button run the action and leave the dialog open. */
    public static void onConfirm(final AlertDialog dialog, final View.OnClickListener action) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(action);
            }
        });
    }
}
