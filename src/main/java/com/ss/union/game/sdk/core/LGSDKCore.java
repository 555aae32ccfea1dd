/*
 * Brings the SDK up in a fixed order: ContextHolder, ActivityStack, TncUtils and AppLog start,
 * then a settings request. On success, the settings are stored and the sign-in setup runs before
 * initSuccess is set. The init callback and each queued listener are then told once and the queues
 * emptied. On failure, the queues are emptied first and the error is then reported.
 */
package com.ss.union.game.sdk.core;

import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.common.net.RequestFactory;
import com.ss.union.game.sdk.common.net.http.base.request.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.c_2;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.net.tnc.TncConfig;
import com.ss.union.game.sdk.net.tnc.TncUtils;
import com.ss.union.game.sdk.support.util.ActivityStack;
import com.ss.union.game.sdk.support.util.ContextHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK start: context, activity tracking, traffic routing, device registration, then the server's
 * settings, which the sign-in libraries' setup reads. Init succeeds once the settings are loaded.
 */
public class LGSDKCore {
    /**
     * Volatile because the settings callback writes it on the main thread while it may be read
     * from any thread.
     */
    private static volatile boolean initSuccess;
    /**
     * Listeners wait here until the next init's answer. The list isn't synchronized, so
     * registering and delivering both belong on the main thread.
     */
    private static final List<AppLogAbConfigGetListener> abConfigListeners = new ArrayList<>();
    private static final List<c_2> oaIdListeners = new ArrayList<>();

    /**
     * False until a settings answer succeeds; a failed init leaves it false.
     */
    public static boolean isSdkInitSuccess() {
        return initSuccess;
    }

    public static void registerAbConfigGetListener(AppLogAbConfigGetListener listener) {
        abConfigListeners.add(listener);
    }

    public static void registerOaIdListener(c_2 listener) {
        oaIdListeners.add(listener);
    }

    public static void init(Context context, final LGSdkInitCallback callback) {
        // Stored first; the account and toast code read the context through ContextHolder.
        ContextHolder.init(context);
        // The application context is cast to Application, so it must be one.
        ActivityStack.init((Application) context.getApplicationContext());
        TncUtils.init(context, TncConfig.appId);
        // Started before the settings request so AppLog's ids can be read in its answer.
        AppLogManager.getInstance().start(context);
        // Only app_id goes with the settings request; the data object of the answer is handed to
        // ConfigManager.
        RequestFactory.get(LGUris.SETTINGS)
                .addQueryParam("app_id", AppIdManager.lgAppID())
                .execute(new ApiCallback() {
                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        super.onNetSuccess(request, result);
                        // The order matters: settings first, then the sign-in setup, then the
                        // flag. isSdkInitSuccess turns true only after both have run.
                        ConfigManager.updateSettings(((JSONObject) result.data).optJSONObject("data"));
                        LoginManager.getInstance().initTikTokSdk();
                        initSuccess = true;
                        // The game's callback runs before the queued listeners, so a listener it
                        // registers is still delivered in this pass.
                        callback.onInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUuid());
                        for (AppLogAbConfigGetListener listener : abConfigListeners) {
                            listener.onRemoteAbConfigGet(AppLog.isNewUser(), AppLog.getAbConfigString());
                        }
                        for (c_2 listener : oaIdListeners) {
                            listener.a(AppLog.getOaid());
                        }
                        // Cleared after delivery, so each listener hears once per successful init.
                        abConfigListeners.clear();
                        oaIdListeners.clear();
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        super.onNetError(request, result);
                        // A retried init registers its listeners again.
                        abConfigListeners.clear();
                        oaIdListeners.clear();
                        // Reported after clearing, so listeners registered from inside
                        // onInitFailed are kept for the retry.
                        callback.onInitFailed(result.getCode(), result.getDisplayMessage());
                    }
                });
    }
}
