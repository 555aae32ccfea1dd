/*
 * Builds the feedback form in code as a vertical layout inside an AlertDialog. The type spinner is
 * filled from FeedbackApi.fetchQuestions while the dialog is being shown, and the form is sent
 * through FeedbackApi.submitFeedback. The positive button is created without a listener; its click
 * handling is attached through InputDialogFragment.onConfirm instead. Only a successful submit
 * dismisses the dialog from this code, so a failed submit keeps the user's text on screen for
 * another try.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ss.union.game.sdk.common.ui.InputDialogFragment;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.ResultCallback;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.module.FeedbackQuestion;
import com.ss.union.game.sdk.support.util.ActivityStack;

/**
 * The feedback dialog: a type from the server's list, the content and an optional phone number.
 * 提交 with empty content shows a toast and sends nothing.
 */
public class LGUserFeedbackFragment extends DialogFragment {

    public static void show(Activity activity, LGUserFeedbackCallback callback) {
        // A null activity falls back to the top tracked activity, so show needs one of the two to
        // be non-null.
        Activity host = activity != null ? activity : ActivityStack.getTopActivity();
        new LGUserFeedbackFragment().show(host.getFragmentManager(), "lg_user_feedback");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final ArrayAdapter<String> types = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item);
        final Spinner type = new Spinner(activity);
        type.setAdapter(types);
        final EditText content = new EditText(activity);
        content.setHint("请描述您遇到的问题");
        final EditText phone = new EditText(activity);
        phone.setHint("联系电话（选填）");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(type);
        layout.addView(content);
        layout.addView(phone);
        // The type list loads asynchronously. Until it arrives the spinner is empty, and
        // getSelectedItem then gives null as the type sent with a submit.
        FeedbackApi.fetchQuestions(new ResultCallback<FeedbackQuestion>() {
            @Override
            public void onSuccess(FeedbackQuestion data) {
                types.addAll(data.types);
            }

            @Override
            public void onError(int code, String message) {
                toast(activity, "反馈类型加载失败：" + message);
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("意见反馈").setView(layout)
                .setPositiveButton("提交", null).setNegativeButton("取消", null).create();
        InputDialogFragment.onConfirm(dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so content made only of spaces counts as empty.
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    toast(activity, "请填写反馈内容");
                    return;
                }
                // The phone number is sent trimmed and may be empty, since the field is optional.
                FeedbackApi.submitFeedback((String) type.getSelectedItem(), text,
                        phone.getText().toString().trim(), null, new ResultCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                toast(activity, "反馈已提交，感谢您的反馈");
                                // The state-loss variant lets the dismiss go through even if the
                                // host activity has already saved its state.
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onError(int code, String message) {
                                // The dialog stays open with the entered text, so the user can
                                // press 提交 again.
                                toast(activity, "提交失败：" + message);
                            }
                        });
            }
        });
        return dialog;
    }

    private static void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
