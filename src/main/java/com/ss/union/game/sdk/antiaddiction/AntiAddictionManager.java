/*
 * Gates a login on real-name status. checkBeforeLoginSuccess reads the device's state from the
 * server and asks for verification through an input dialog when the device is unverified. It then
 * either lets the login finish or fires the global anti-addiction callback. RealNameAnswer decodes
 * each server answer and marks RealNameState when the device is verified. The singleton holds the
 * two callbacks the game registers; either may be null and is checked only when used.
 */
package com.ss.union.game.sdk.antiaddiction;

import android.widget.Toast;

import com.ss.union.game.sdk.common.net.RequestFactory;
import com.ss.union.game.sdk.common.net.http.base.request.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;
import com.ss.union.game.sdk.common.ui.InputDialogFragment;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.state.RealNameState;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.support.util.ContextHolder;

import org.json.JSONObject;

/**
 * Real-name verification and the anti-addiction check that every login passes. The device's
 * real-name state is kept by the server.
 */
public class AntiAddictionManager {
    /**
     * RequestFactory appends both paths to the current domain.
     */
    public static final String PATH_DEVICE = "/game_sdk/real_name/device";
    public static final String PATH_VERIFY = "/game_sdk/real_name/verify";

    /**
     * Created eagerly; the callbacks stored on it last as long as the class is loaded.
     */
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();
    /**
     * Null until the game registers one; triggerAntiAddiction does nothing while it is null.
     */
    private LGAntiAddictionGlobalCallback antiAddictionGlobalCallback;
    /**
     * Also receives each successful verify answer, before the per-call callback.
     */
    private LGRealNameCallback globalRealNameAuthCallback;

    public interface CheckCallback {
        void onCheckFinished();
    }

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback callback) {
        antiAddictionGlobalCallback = callback;
    }

    public void setGlobalRealNameAuthCallback(LGRealNameCallback callback) {
        globalRealNameAuthCallback = callback;
    }

    /** The server's real-name state of this device. */
    public void checkDeviceRealName(final LGRealNameCallback callback) {
        // A GET with app_id and did as query parameters. RealNameAnswer routes both success and
        // failure to the given callback.
        RequestFactory.get(PATH_DEVICE)
                .addQueryParam("app_id", AppIdManager.lgAppID())
                .addQueryParam("did", AppLogManager.getInstance().getDid())
                .execute(new RealNameAnswer(callback));
    }

    /** The real-name dialog: name and ID number go to the server; cancel fails the callback. */
    public void requestRealNameVerify(final LGRealNameCallback callback) {
        // A null activity shows the dialog on the top activity.
        InputDialogFragment.show(null, "实名认证", "提交", "请输入姓名和身份证号",
                new String[]{"姓名", "身份证号"}, new InputDialogFragment.Listener() {
                    @Override
                    public void onConfirm(final InputDialogFragment dialog, String[] values) {
                        // The fields arrive trimmed and non-empty, in hint order: values[0] is the
                        // name and values[1] the ID number.
                        RequestFactory.post(PATH_VERIFY)
                                .addParam("app_id", AppIdManager.lgAppID())
                                .addParam("did", AppLogManager.getInstance().getDid())
                                .addParam("name", values[0])
                                .addParam("id_number", values[1])
                                .execute(new RealNameAnswer(callback) {
                                    @Override
                                    public void onNetSuccess(BaseRequest request, NetResult result) {
                                        // The dialog is dismissed only on a success, so it stays
                                        // open for another try after an error.
                                        dialog.dismissAllowingStateLoss();
                                        if (globalRealNameAuthCallback != null) {
                                            // Runs before the per-call callback, so the answer is
                                            // decoded twice, once for each callback.
                                            answer(globalRealNameAuthCallback, result);
                                        }
                                        super.onNetSuccess(request, result);
                                    }

                                    @Override
                                    public void onNetError(BaseRequest request, NetResult result) {
                                        // Overrides RealNameAnswer's error path without calling
                                        // super. The error is only shown in a toast, the callback
                                        // is not told, and the dialog stays open.
                                        Toast.makeText(ContextHolder.getContext(), result.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Server errors are only toasted, so cancelling is the only way this
                        // dialog fails the callback. In a login check, that leads to
                        // triggerAntiAddiction.
                        callback.onFail(-1, "取消实名认证");
                    }
                });
    }

    /**
     * Lets a login finish for an adult, or for anyone while real name isn't required. An
     * unverified player is asked to verify first; a minor, or a cancelled verification, triggers
     * the anti-addiction callback instead.
     */
    public void checkBeforeLoginSuccess(final CheckCallback callback) {
        // When real name isn't required, the check finishes at once and sends no request.
        if (!ConfigManager.isRealNameRequired()) {
            callback.onCheckFinished();
            return;
        }
        // Runs once the state is known. Only a result that is both valid and adult finishes the
        // login. Any other result or failure, including a cancelled dialog, triggers
        // anti-addiction and leaves the login callback uncalled.
        final LGRealNameCallback afterVerify = new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                if (isRealNameValid && isAdult) {
                    callback.onCheckFinished();
                } else {
                    triggerAntiAddiction();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                triggerAntiAddiction();
            }
        };
        // The first step reads the device state. For example, verified=true with adult=false goes
        // straight to afterVerify and triggers anti-addiction, while verified=false opens the
        // verification dialog.
        checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                if (isRealNameValid) {
                    afterVerify.onSuccess(true, isAdult, rewardInfo);
                } else {
                    requestRealNameVerify(afterVerify);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failed device query opens no dialog; it triggers anti-addiction directly.
                triggerAntiAddiction();
            }
        });
    }

    /**
     * With no global callback registered, the check ends without calling either callback.
     */
    private void triggerAntiAddiction() {
        if (antiAddictionGlobalCallback != null) {
            antiAddictionGlobalCallback.onTriggerAntiAddiction();
        }
    }

    /** Hands a real-name answer to a callback, marking the state when the device is verified. */
    private static class RealNameAnswer extends ApiCallback {
        private final LGRealNameCallback callback;

        RealNameAnswer(LGRealNameCallback callback) {
            this.callback = callback;
        }

        void answer(LGRealNameCallback target, NetResult result) {
            // result.data is the parsed JSON body. A missing data object reads as not verified and
            // not adult.
            JSONObject data = ((JSONObject) result.data).optJSONObject("data");
            // For example, data {verified:true, adult:false} marks the state and gives
            // onSuccess(true, false, null).
            boolean verified = data != null && data.optBoolean("verified");
            if (verified) {
                RealNameState.markVerified();
            }
            // Reward info is passed as null on this path.
            target.onSuccess(verified, data != null && data.optBoolean("adult"), null);
        }

        @Override
        public void onNetSuccess(BaseRequest request, NetResult result) {
            answer(callback, result);
        }

        @Override
        public void onNetError(BaseRequest request, NetResult result) {
            // Logs through ApiCallback, then fails the callback with the NetResult's code and
            // message.
            super.onNetError(request, result);
            callback.onFail(result.getCode(), result.getDisplayMessage());
        }
    }
}
