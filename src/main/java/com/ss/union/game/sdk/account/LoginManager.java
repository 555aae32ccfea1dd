/*
 * Runs the game SDK's account flows: normal login, account switch, visitor binding, and account
 * queries, unbinding, account closing and nickname updates, which reach AccountRequests or
 * NickNameManager only after guard checks. Normal login checks the activity and SDK init, then
 * picks silent or pop-up mode from ConfigManager.LoginConfig. Silent mode tries the session token,
 * then a valid saved local account, then a visitor login; pop mode auto-logs in with the session
 * token unless the VCenter intercept asks for the one-key login page. Successes here go through
 * onUserLoggedIn, and failures through onLoginError or notifyLoginFailure, both ending at the
 * shared global callback. initTikTokSdk holds back the open SDK, account SDK and one-key login
 * setup until the device id is ready.
 */
package com.ss.union.game.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.ss.android.TTAccountConfig;
import com.ss.android.account.TTAccountInit;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.request.AccountRequests;
import com.ss.union.game.sdk.account.request.LoginRequestCallback;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.account.toast.LoginToast;
import com.ss.union.game.sdk.account.toast.SplashToast;
import com.ss.union.game.sdk.antiaddiction.AntiAddictionManager;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.DidListener;
import com.ss.union.game.sdk.core.base.account.model.LocalAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.session.AccountSession;
import com.ss.union.game.sdk.core.base.session.constants.AccountConstants;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.state.RealNameState;
import com.ss.union.game.sdk.core.vapp.VAppLoginHook;
import com.ss.union.game.sdk.core.vapp.VAppUtils;
import com.ss.union.game.sdk.log.LGLOG;
import com.ss.union.game.sdk.nickname.NickNameManager;
import com.ss.union.game.sdk.nickname.callback.NickNameSetCallback;
import com.ss.union.game.sdk.support.net.NetClient;
import com.ss.union.game.sdk.support.net.request.body.form.FormPostRequest;
import com.ss.union.game.sdk.support.util.ActivityStack;
import com.ss.union.game.sdk.support.util.ContextHolder;
import com.ss.union.game.sdk.support.util.NetworkUtils;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.callback.VCenterCallbacks;

import java.util.Map;

import org.json.JSONObject;

public class LoginManager implements LGSDKAccountService {
    /**
     * Static, so it is shared by every caller. It is set only through setGlobalLoginCallback;
     * while it is null, login results are only logged and sent to BehaviourCheckReporter.
     */
    private static LGGlobalLoginCallback globalLoginCallback;

    // 防重复调用间隔时间（毫秒）
    private static final int DEBOUNCE_INTERVAL = 1000; // 1秒
    // 上次调用的时间戳
    private long lastCallTime = 0;

    /**
     * Volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile LoginManager instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private LoginManager() {
    }

    /**
     * 检查是否重复调用
     *
     * @return true 表示处于防抖状态（应阻止调用），false 表示允许调用
     */
    private boolean isDuplicateCall() {
        // The window is measured from the last allowed call, and a blocked call does not move it:
        // allowed at 0 ms, a call at 600 ms returns true with the stamp still 0, and a call at
        // 1000 ms is allowed and stamps 1000.
        if (System.currentTimeMillis() - lastCallTime < DEBOUNCE_INTERVAL) {
            return true;
        }
        lastCallTime = System.currentTimeMillis();
        return false;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void loginNormal(final Activity activity) {
        if (null == activity) {
            onLoginError(-203, "参数错误", 1);
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginError(-204, "SDK还未初始化完成", 1);
            LGLOG.d("SDK has not yet been initialized");
            return;
        }

        LGLOG.d("loginNormal(), is Slient Mode:" + ConfigManager.LoginConfig.isSilentLogin() + ",did ready:" + !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));
        // The detection PASS is recorded before the mode is chosen, so it is also recorded when
        // the no-user branch then reports an error.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        // The checks run in order: no-user wins over silent, and silent wins over dialog when more
        // than one flag is set.
        if (ConfigManager.LoginConfig.isNoUserLogin()){
            //无用户登录
            LGLOG.d("login config isNoUseLogin return");
            onLoginError(-203, "参数错误", 1);
            return;
        } else if (ConfigManager.LoginConfig.isSilentLogin()) {
            silentLogin(activity);
        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            loginByPopMode(activity);
        }
    }

    private void loginByPopMode(Activity activity) {
        // 拦截自动登录
        // 如果有 token 走逻辑，如果没有则弹出登录框
        if (AccountSession.isLogin()) {
            // The result comes back through a callback. A true intercept shows the one-key login
            // page instead of reusing the stored token.
            VCenterManager.getInstance().checkAutoLoginIntercept(new VCenterCallbacks.InterceptCallback() {
                @Override
                public void onResult(boolean intercept) {
                    VAppUtils.Logger.log("拦截自动结果: " + intercept);
                    if (intercept) {
                        OneKeyLoginFragment.show(null, true,false);
                    } else {
                        LGLOG.d("pop mode Auto Login");
                        // The token is read again inside the callback, so it is whatever
                        // AccountSession holds when the intercept result arrives.
                        autoLoginWithToken(AccountSession.getToken());
                    }
                }
            });
        } else {
            LGLOG.d("pop mode OneKey login");
            OneKeyLoginFragment.show(null, true,false);
        }
    }

    private void silentLogin(Activity activity) {
        // Silent mode tries the session token first, then the locally saved account's token while
        // it is valid, and only then a new visitor login.
        if (AccountSession.isLogin()) {
            LGLOG.d("slient mode Local Auto Login");
            autoLoginWithToken(AccountSession.getToken());
        } else {
            // The activity serves as the Context for reading the saved account.
            LocalAccount localAccount = AccountSession.readLocalAccount(activity);
            if (localAccount == null || !localAccount.valid) {
                // 没有登录过，或保存的账号已被拒绝
                LGLOG.d("slient mode Visitor Login");
                visitorLogin();
            } else {
                LGLOG.d("slient mode SD Auto Login");
                // The saved account's own token is used, because AccountSession.isLogin() was
                // false for the session.
                autoLoginWithToken(localAccount.info.token);
            }
        }
    }

    // 处理自动登录
    private void autoLoginWithToken(String token) {
        // The event is sent before the request, so every attempt is counted whatever its outcome.
        PageStater.V1.onEvent("new_auto_login", AccountSession.getLoginType());
        AccountRequests.autoLogin(token, new LoginRequestCallback() {
            @Override
            public void onFail(int code, String msg) {
                // These four codes fall back to the pop-up login page instead of reporting a
                // failure to the game. Any other code goes to onLoginError with method 1.
                if (code == 10000 || code == 10001 || code == 10010 || code == 10012) {
                    // 如果是appId 变更则不需要弹出 Toast
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail() && code != 10012) {
                        LoginToast.showError(code, msg);
                    }
                    if (code == 10012) {
                        LGLOG.d("login fail,appId not match openid : GameSdk 自动登录");
                    }

                    // The saved account is marked invalid only when no user is in the session. The
                    // next silentLogin then skips it at the valid check and does a visitor login.
                    if (AccountSession.getUser() == null) {
                        LocalAccount localAccount = AccountSession.readLocalAccount(ContextHolder.getContext());
                        if (localAccount != null) {
                            localAccount.valid = false;
                            AccountSession.saveLocalAccount(ContextHolder.getContext(), localAccount);
                        }
                    }
                    // The pop-up login page is shown even when the call came from silent mode.
                    OneKeyLoginFragment.show(null, true,true);
                    LGLOG.d("handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        LoginToast.showError(code, msg);
                    }
                    onLoginError(code, msg,1);
                }
                // The failure report and the page event are sent for both the fallback and the
                // error branch.
                LoginEventReporter.reportLoginResult("auto", false, code);
                PageStater.V1.onEvent("login_fail", AccountSession.getLoginType(), "auto", code, 6L);
            }

            @Override
            public void onSuccess(User user) {
                // Silent and pop-up auto login both report success with method 1.
                onUserLoggedIn(user, 1);
                LoginEventReporter.reportLoginResult("auto", true, 0);
                PageStater.V1.onEvent("login_success", AccountSession.getLoginType(), "auto");
            }
        });
    }


    /**
     * 账号切换。
     */
    @Override
    public void switchAccount(Activity activity) {
        // Method 3 routes failures to the switch-account detection entry in detectLoginFailure.
        int resultLoginMethod = 3;
        if (null == activity) {
            onLoginError(-203, "参数错误", resultLoginMethod);
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginError(-204, "SDK还未初始化完成",resultLoginMethod);
            LGLOG.d("SDK has not yet been initialized");
            return;
        }

        LGLOG.d("switchAccount()");
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        if (AccountSession.isLogin()) {
            // A visitor first sees a warning page. Its failure callback goes straight to
            // notifyLoginFailure, so no detection FAIL is recorded for that path.
            if (AccountSession.isVisitor()) {
                SwitchUserWarningFragment.show(new SwitchUserWarningFragment.SwitchFailCallback() {
                    @Override
                    public void onFail(int code, String msg, int loginType) {
                        notifyLoginFailure(code, msg, loginType);
                    }
                });
            } else {
                OneKeySwitchFragment.show(null, true);
            }
        } else {
            // Switching while not logged in is reported with the UN_LOGIN code and message.
            AccountResultCode loginResult = AccountResultCode.UN_LOGIN;
            onLoginError(loginResult.getCode(), loginResult.getMessage(),resultLoginMethod);
        }
    }

    @Override
    public void queryAccountInfo(IQueryAccountInfoCallback callback) {
        // The guards run in order: SDK init, network, then login state. Each guard that fails
        // calls callback.onFail once and stops; with a null callback the caller gets no notice.
        if (!checkSdkAndNetwork(callback)) return;
        if (!checkLoggedIn(callback)) return;
        AccountRequests.queryAccountInfo(callback);
    }

    @Override
    public void unBind(IUnbindAccountCallback callback) {
        if (!checkSdkAndNetwork(callback)) return;
        if (!checkLoggedIn(callback)) return;
        // An account that cannot be unbound is reported with the same UN_LOGIN code as a
        // logged-out session.
        if (!AccountSession.canUnbind()) {
            if (callback != null) {
                callback.onFail(AccountResultCode.UN_LOGIN.getCode(), AccountResultCode.UN_LOGIN.getMessage());
            }
            return;
        }
        AccountRequests.unbindAccount(callback);
    }

    @Override
    public void closeAccount(ICloseAccountCallback callback) {
        if (!checkSdkAndNetwork(callback)) return;
        if (!checkLoggedIn(callback)) return;
        AccountRequests.closeAccount(callback);
    }

    @Override
    public void visitorBindAccount(Activity activity) {
        // Method 2 routes failures to the visitor-bind detection entry.
        int resultLoginMethod = 2;
        if (null == activity) {
            onLoginError(-203, "参数错误", resultLoginMethod);
            return;
        }
        if (!LGSDKCore.isSdkInitSuccess()) {
            onLoginError(-204, "SDK还未初始化完成",resultLoginMethod);
            LGLOG.d("SDK has not yet been initialized");
            return;
        }
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT,
                "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        LGLOG.d("visitorBindAccount()");
        User user = AccountSession.getUser();
        // Unlike checkLoggedIn, this check reads the user's mIsLogin flag rather than
        // AccountSession.isLogin().
        if (user == null || !user.mIsLogin) {
            onLoginError(-4001, "当前未登录，无须切换帐号",resultLoginMethod);
        } else {
            // equals is called on the constant, so a null login_type gives -4002 and not an
            // exception.
            if (!AccountConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(user.login_type)) {
                onLoginError(-4002, "绑定失败，当前不是游客身份，无须绑定",resultLoginMethod);
                return;
            }
            OneKeyBindFragment.show(null, true);
        }
    }

    @Override
    public void updateNickName(INickNameUpdate callback) {
        if (!checkSdkAndNetwork(callback)) return;
        if (!checkLoggedIn(callback)) return;
        // When the nickname feature is off in config, the call fails with -3 and never reaches
        // NickNameManager.
        if (!ConfigManager.LoginConfig.isUseNickNameSystem()) {
            if (callback != null) {
                callback.onFail(-3, "该用户未开启昵称功能, 不能修改昵称");
            }
            return;
        }

        NickNameManager.updateNickName(4, callback);
    }


    @Override
    public boolean isVisitor() {
        return AccountSession.isVisitor();
    }


    @Override
    public void registerLoginBoxPopCallBack(ILoginBoxPopCallBack callBack) {
        // An instance method writes the static field, so the last registration replaces any
        // earlier one.
        loginBoxPopCallBack = callBack;
    }

    /**
     * 游戏设置统一的登录监听回调。
     */
    @Override
    public void setGlobalLoginCallback(LGGlobalLoginCallback globalLoginCallback) {
        // This writes the static field, so the callback is shared by every path that reports a
        // result.
        LoginManager.globalLoginCallback = globalLoginCallback;
    }


    /**
     * Public and static so it can be read without the instance. In this class only
     * registerLoginBoxPopCallBack assigns it.
     */
    public static ILoginBoxPopCallBack loginBoxPopCallBack;

    //========================私有方法 start=========================

    private boolean checkSdkAndNetwork(IFailCallback callback) {
        // SDK init is checked before the network, so an uninitialised SDK reports -204 even when
        // offline. Network loss reports 100.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
            }
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
            }
            return false;
        }
        return true;
    }

    private boolean checkLoggedIn(IFailCallback callback) {
        // The result depends only on AccountSession.isLogin().
        if (!AccountSession.isLogin()) {
            if (callback != null) {
                callback.onFail(AccountResultCode.UN_LOGIN.getCode(), AccountResultCode.UN_LOGIN.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Public entry for login failures: a detection FAIL is recorded first, then the game is
     * notified.
     */
    public void onLoginError(int resultCode, String resultMessage, int loginMethod) {
        detectLoginFailure(resultCode, resultMessage, loginMethod);
    }

    private void detectLoginFailure(int resultCode, String resultMessage, int loginMethod) {
        // A loginMethod other than 1, 2 or 3 records no detection but is still passed on to
        // notifyLoginFailure.
        if (loginMethod == 1) {
            //正常登录
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        } else if (loginMethod == 2) {
            //游客绑定
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        } else if (loginMethod == 3) {
            //切换登录
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        }
        notifyLoginFailure(resultCode, resultMessage, loginMethod);
    }

    private void notifyLoginFailure(int resultCode, String resultMessage, int loginMethod) {
        // BehaviourCheckReporter and the log run whether or not a global callback is set.
        if (globalLoginCallback != null) {
            globalLoginCallback.onFail(new LGSDKResult(resultCode, resultMessage), loginMethod);
        }
        BehaviourCheckReporter.handleAccountApiError(resultCode, resultMessage);
        LGLOG.d("loginFailure(), code: " + resultCode + " msg: " + resultMessage + " loginType: " + loginMethod);
    }

    public void onUserLoggedIn(final User user, final int loginMethod) {
        // The user is stored before dispatching, because dispatchLoginSuccess reads it back
        // through AccountSession.getUser() to decide on nickname setup.
        AccountSession.setUser(user);
        // Real-name state is updated before any callback, so the game sees the new state when
        // onSuccess runs.
        updateRealNameStatus(user);
        dispatchLoginSuccess(user, loginMethod);
    }

    private void updateRealNameStatus(User user) {
        if (user.is_identify_validated) {
            RealNameState.markVerified();
        } else {
            RealNameState.markUnverified();
        }
    }

    private void dispatchLoginSuccess(final User user, final int flag) {
        // When a nickname is needed, success is held until the nickname page calls onFinish; if
        // that never happens, the game gets no success callback.
        if (NickNameManager.needSetNickName(AccountSession.getUser())) {
            NickNameManager.showNickNameSetting(flag, new NickNameSetCallback() {
                @Override
                public void onFinish() {
                    postLoginSuccess(user, flag);
                }
            });
        } else {
            postLoginSuccess(user, flag);
        }
    }

    private void postLoginSuccess(final User user, final int flag) {
        // Anti-addiction checks gate the final success, and handleLoginSuccess runs only once the
        // check finishes.
        AntiAddictionManager.getInstance().checkBeforeLoginSuccess(new AntiAddictionManager.CheckCallback() {
            @Override
            public void onCheckFinished() {
                handleLoginSuccess(user, flag);
            }
        });
    }

    /**
     * 当前用户登录成功。
     * 各种回调和操作可以在这里处理。
     */
    // flag: 1:正常登录或自动登录 2:游客绑定 3:切换账号
    private void handleLoginSuccess(final User user, final int flag) {
        // The hook runs first, before the toast, the detection and the game callback.
        VAppLoginHook.onLoginSuccess();

        // The splash toast is shown for normal or auto login and for switching, never for visitor
        // binding. It is skipped while DanJuanUtils.isRunningDanJuanVirtual() is true.
        if (flag == 1 || flag == 3) {
            // SplashToast
            if (!DanJuanUtils.isRunningDanJuanVirtual()) {
                SplashToast.show(ActivityStack.getTopActivity());
                LGLOG.d("SplashToast:show in ohayoo");
            } else {
                LGLOG.d("SplashToast:not show");
            }
        }

        // Each flag records its own PASS entry, matching the FAIL entries in detectLoginFailure.
        if (flag == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (flag == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (flag == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        }

        // The game callback is the last step and receives the same flag that came in through
        // onUserLoggedIn.
        if (globalLoginCallback != null) {
            globalLoginCallback.onSuccess(user, flag);
        }
        LGLOG.d("loginSuccess(), user:" + (user != null ? user.open_id + ":" + user.login_type : "") + "，method：" + flag);
    }
    //========================私有方法 end=========================

    //========================登录相关 start=========================
    public void initTikTokSdk() {
        // Nothing is set up at call time. All setup runs inside the listener once the device id is
        // ready.
        AppLogManager.getInstance().addDidListener(new DidListener() {
            @Override
            public void onDidReady(String did, String iid) {
                // The open SDK setup is wrapped so that an exception is logged and recorded as a
                // FAIL, and account setup still follows.
                try {
                    TikTokOpenApiFactory.init(new TikTokOpenConfig(AppIdManager.dyAppKey()));
                    LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化抖音SDK", LGDetectionConstant.DetectionState.PASS);
                } catch (Exception e) {
                    LGLOG.d("TikTok init error : " + Log.getStackTraceString(e));
                    LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化抖音SDK", LGDetectionConstant.DetectionState.FAIL);
                }

                // 只有拿到 did 之后才进行账户初始化
                initTtAccountSdk();
                // One-key login is set up after the account SDK inside the same listener callback.
                initOneKeyLogin();
            }
        });
    }

    private void initTtAccountSdk() {
        // The account library receives an anonymous config that supplies the context, host,
        // network layer and feature switches.
        TTAccountInit.init(new TTAccountConfig() {

            @Override
            public Context getApplicationContext() {
                return ContextHolder.getContext();
            }

            @Override
            public boolean isSecureCaptchaEnabled() {
                // 是否启用安全验证码，要为true
                return true;
            }

            // The host is read each time the library asks, from LGUris.getCurrentDomain().
            @Override
            public String host() {
                // 接口host
                return LGUris.getCurrentDomain();
            }

            @Override
            public INetWork getNetwork() {
                // 返回自定义网络库封装INetWork实现
                return new INetWork() {
                    @Override
                    public String executeGet(int timeOut, String url) throws Exception {
                        // Returns only the response body string. Any exception from NetClient
                        // propagates to the account library through the throws clause.
                        return NetClient.get(url).execute().body;
                    }

                    @Override
                    public String executePost(int timeOut, String url, Map<String, String> params) throws Exception {
                        // Each map entry becomes one form parameter of the POST request.
                        FormPostRequest request = NetClient.post(url);
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            request.addParam(entry.getKey(), entry.getValue());
                        }
                        return request.execute().body;
                    }

                    @Override
                    public int checkResponseException(Context context, Throwable e) {
                        // 未处理异常，返回0
                        return 0;
                    }
                };
            }

            @Override
            public IMonitor getMonitor() {
                // 网络可视化监控类实现，不需要可以返回null
                return null;
            }

            @Override
            public boolean isSupportMultiLogin() {
                // 是否支持多端登录，传值false
                return false;
            }
        });
    }

    private void initOneKeyLogin() {
        try {
            // The monitor forwards every one-key login event name and JSON payload to
            // AppLogManager.onEventV3.
            OnekeyLoginConfig config = new OnekeyLoginConfig(new IOnekeyMonitor() {
                @Override
                public void onEvent(String eventName, JSONObject jsonObject) {
                    AppLogManager.getInstance().onEventV3(eventName, jsonObject);
                }
            })
                    .setCMSetting(ConfigManager.LoginConfig.oneKeyCMAppID(), ConfigManager.LoginConfig.getOneKeyCMAppKey())
                    .setCUSetting(ConfigManager.LoginConfig.oneKeyCUAppID(), ConfigManager.LoginConfig.getOneKeyCUAppKey())
                    .setCTSetting(ConfigManager.LoginConfig.oneKeyCTAppID(), ConfigManager.LoginConfig.getOneKeyCTAppKey());
            // The framework is set up with a single one-key login initer built from the config
            // above.
            AuthorizeFramework.init(ContextHolder.getContext(), new OnekeyLoginServiceIniter[]{new OnekeyLoginServiceIniter(config)});

            // 更新账号组件的 Settings 配置
            IAccountSettingsService settingsService = BDAccountDelegate.getSettingsInstance(ContextHolder.getContext());
            // A null settings service skips the update without error.
            if (settingsService != null) {
                try {
                    settingsService.updateSettings(new JSONObject(AccountConstants.SETTINGS_CONFIG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // 捕获所有异常
            LGLOG.d("initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }
    }

    public void visitorLoginAfterRealName() {
        // Visitor login is retried only after verification succeeds, whatever the adult and reward
        // results are. A failure is reported to the game as a login failure with method 1.
        AntiAddictionManager.getInstance().requestRealNameVerify(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                visitorLogin();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed verification reaches the game as a login failure with method 1.
                onLoginError(code, msg, 1);
            }
        });
    }

    /**
     * 游客登录
     */
    private void visitorLogin() {
        // Visitor login reports results with method 1, like the other automatic logins.
        AccountRequests.visitorLogin(new LoginRequestCallback() {
            @Override
            public void onFail(int code, String msg) {
                // The failure event is sent before branching, so it is also sent for code 50000.
                PageStater.V1.onEvent("login_fail", AccountConstants.LoginType.LOGIN_TYPE_GUEST.getValue(), "auto", code);
                // Code 50000 routes to real-name verification and returns without a toast, an
                // error callback or a result report; visitorLoginAfterRealName retries after
                // verification succeeds.
                if (code == 50000) {
                    visitorLoginAfterRealName();
                    return;
                }
                LGLOG.d("handleMsg() visitor login fail code:" + code + ",msg:" + msg);
                // The toast depends on the same config switch used for silent auto login failures.
                if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                    LoginToast.showError(code, msg);
                }

                onLoginError(code, msg,1);

                LoginEventReporter.reportLoginResult("auto", false, code);
            }

            @Override
            public void onSuccess(User user) {
                // Success takes the shared onUserLoggedIn path with method 1. Unlike
                // autoLoginWithToken, no login_success page event is sent.
                onUserLoggedIn(user, 1);
                LoginEventReporter.reportLoginResult("auto", true, 0);
            }
        });
    }
    //========================登录相关 end=========================
}
