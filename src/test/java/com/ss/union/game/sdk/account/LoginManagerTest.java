package com.ss.union.game.sdk.account;

import static com.ss.union.game.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.ss.android.account.TTAccountInit;
import com.ss.union.game.sdk.account.callback.*;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.model.LocalAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.session.AccountSession;
import com.ss.union.game.sdk.core.base.session.constants.AccountConstants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * The manager is a singleton shared by all tests, so setUp replaces its callbacks each time.
     */
    private final LoginManager lm = LoginManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final Calls calls = new Calls();
    private LGSDKResult lastFail;
    private User lastUser;
    private Activity activity;

    /** Records the account calls' answers into events. */
    private class Calls implements IQueryAccountInfoCallback, IUnbindAccountCallback, ICloseAccountCallback, INickNameUpdate {
        public void onSuccess(User user) { events.add("user " + user.login_type); }
        public void onSuccess() { events.add("closed"); }
        public void onSuccess(String nickName) { events.add("nickname " + nickName); }
        public void onFail(int code, String msg) { events.add("fail " + code); }
    }

    /**
     * Records "ok <method> <login_type>" or "fail <code> <method>"; in these tests loginNormal
     * reports method 1, visitorBindAccount 2 and switchAccount 3.
     */
    private LGGlobalLoginCallback recorder(List<String> out) {
        return new LGGlobalLoginCallback() {
            public void onSuccess(User user, int method) { lastUser = user; out.add("ok " + method + " " + user.login_type); }
            public void onFail(LGSDKResult result, int method) { lastFail = result; out.add("fail " + result.code + " " + method); }
        };
    }

    @Before
    public void setUp() throws Exception {
        initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountSession.setUser(null);
        lm.setGlobalLoginCallback(recorder(events));
        // A null login-box callback clears any callback an earlier test registered.
        lm.registerLoginBoxPopCallBack(null);
    }

    private static void set(String key, Object value) throws Exception {
        // The same map goes to the server and to ConfigManager, so the client sees the change
        // without fetching settings again.
        SdkServer.settings.put(key, value);
        ConfigManager.updateSettings(SdkServer.settings);
    }

    private String next() {
        await(() -> !events.isEmpty());
        return events.remove(0);
    }

    private static void awaitDialog(String title) {
        // String.valueOf turns a missing title into "null", so a dialog without a title never
        // matches.
        await(() -> latestDialog() != null && latestDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
    }

    private void phoneLogin(String mobile) throws Exception {
        // Clearing the user first makes loginNormal open the phone dialog instead of reusing the
        // current session.
        AccountSession.setUser(null);
        set("login_mode", "dialog");
        lm.loginNormal(activity);
        awaitDialog("手机号登录");
        fillDialog(mobile);
        assertEquals("ok 1 phone", next());
    }

    private static void setInit(boolean on) throws Exception {
        // Flipping LGSDKCore's private static initSuccess simulates an uninitialised SDK without
        // rebuilding it.
        Field field = LGSDKCore.class.getDeclaredField("initSuccess");
        field.setAccessible(true);
        field.set(null, on);
    }

    @Test
    public void checksBeforeAnyRequest() throws Exception {
        // A null activity fails every entry point with -203, using methods 1, 3 and 2.
        lm.loginNormal(null);
        lm.switchAccount(null);
        lm.visitorBindAccount(null);
        setInit(false);
        // While init is off, each call fails with -204; queryAccountInfo reports through Calls, so
        // it has no method.
        lm.loginNormal(activity);
        lm.switchAccount(activity);
        lm.visitorBindAccount(activity);
        lm.queryAccountInfo(calls);
        setInit(true);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, unBind fails with code 100 before any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        lm.unBind(calls);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Null callbacks get no answer at all, so nothing is recorded between "fail 100" and the
        // -206 answers.
        lm.queryAccountInfo(null);
        lm.unBind(null);
        lm.closeAccount(null);
        lm.updateNickName(null);
        // Not logged in: closeAccount and updateNickName fail with -206, switchAccount fails with
        // -206 and method 3, and bind fails with -4001.
        lm.closeAccount(calls);
        lm.updateNickName(calls);
        lm.switchAccount(activity);
        assertEquals("当前为未登录状态", lastFail.message);
        lm.visitorBindAccount(activity);
        set("login_mode", "no_user");
        // The no_user mode makes loginNormal fail with -203 again.
        lm.loginNormal(activity);
        assertEquals(Arrays.asList("fail -203 1", "fail -203 3", "fail -203 2", "fail -204 1", "fail -204 3", "fail -204 2", "fail -204", "fail 100",
                "fail -206", "fail -206", "fail -206 3", "fail -4001 2", "fail -203 1"), events);
    }

    @Test
    public void silentLoginUsesVisitorThenSessionTokenThenLocalAccount() throws Exception {
        // Default mode logs in silently as a guest and shows a welcome toast.
        lm.loginNormal(activity);
        assertEquals("ok 1 guest", next());
        assertEquals("欢迎回来，游客", ShadowToast.getTextOfLatestToast());
        phoneLogin("13800000001");
        set("login_mode", "silent");
        // In silent mode the phone session still in AccountSession is reused.
        lm.loginNormal(activity);
        assertEquals("ok 1 phone", next());
        // With the session user cleared, the phone account saved locally is used, so the mobile
        // number is kept.
        AccountSession.setUser(null);
        lm.loginNormal(activity);
        assertEquals("ok 1 phone", next());
        assertEquals("13800000001", AccountSession.getUser().mobile);
    }

    @Test
    public void dialogModeTellsLoginBoxAndCancelFails() throws Exception {
        int[] pops = {0};
        lm.registerLoginBoxPopCallBack(() -> pops[0]++);
        set("login_mode", "dialog");
        lm.loginNormal(activity);
        awaitDialog("手机号登录");
        cancelDialog();
        assertEquals("fail -1 1", next());
        phoneLogin("13800000001");
        // Two pops: one for the cancelled dialog and one for phoneLogin's.
        assertEquals(2, pops[0]);
    }

    @Test
    public void unknownTokenOpensLoginDialogAndInvalidatedLocalAccountIsNotRetried() {
        LocalAccount saved = new LocalAccount();
        // A saved account whose token the server does not accept.
        saved.info = User.fromJson(new JSONObject(Collections.singletonMap("token", "unknown")));
        AccountSession.saveLocalAccount(activity, saved);
        lm.loginNormal(activity);
        awaitDialog("手机号登录");
        // The rejected token shows an expiry toast, marks the saved account invalid and opens the
        // phone dialog without answering the callback.
        assertEquals("登录已过期，请重新登录（10001）", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountSession.readLocalAccount(activity).valid);
        assertTrue(events.isEmpty());
        cancelDialog();
        assertEquals("fail -1 1", next());
        // The invalid saved account is skipped, so the next login falls back to a guest.
        lm.loginNormal(activity);
        assertEquals("ok 1 guest", next());
    }

    @Test
    public void visitorLoginAfterRealNameVerification() throws Exception {
        set("real_name_required", true);
        // With real-name checking required, login waits on the verification dialog; cancelling
        // fails with -1, and filling both fields lets the guest login finish.
        lm.loginNormal(activity);
        awaitDialog("实名认证");
        cancelDialog();
        assertEquals("fail -1 1", next());
        lm.loginNormal(activity);
        awaitDialog("实名认证");
        fillDialog("张三", "110101199001011234");
        assertEquals("ok 1 guest", next());
    }

    @Test
    public void switchWarnsVisitorThenSwitches() throws Exception {
        lm.loginNormal(activity);
        next();
        // A guest is warned before switching; cancelling the warning fails with -1 and method 3,
        // and confirming opens the switch dialog.
        lm.switchAccount(activity);
        awaitDialog("温馨提示");
        cancelDialog();
        assertEquals("fail -1 3", next());
        lm.switchAccount(activity);
        awaitDialog("温馨提示");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialog("切换账号");
        fillDialog("13800000002");
        assertEquals("ok 3 phone", next());
        // A phone user switches straight to the dialog without the warning.
        lm.switchAccount(activity);
        awaitDialog("切换账号");
        fillDialog("13800000003");
        assertEquals("ok 3 phone", next());
        assertEquals("13800000003", AccountSession.getUser().mobile);
    }

    @Test
    public void bindOnlyForVisitorAndServerErrorKeepsDialog() throws Exception {
        lm.loginNormal(activity);
        next();
        User visitor = AccountSession.getUser();
        phoneLogin("13800000004");
        // Only a guest may bind: a phone user gets -4002.
        lm.visitorBindAccount(activity);
        assertEquals("fail -4002 2", next());
        AccountSession.setUser(visitor);
        lm.visitorBindAccount(activity);
        awaitDialog("绑定手机号");
        // This number is already bound by phoneLogin above, so the server error shows as a toast
        // and the dialog stays open for another try.
        fillDialog("13800000004");
        await(() -> "该手机号已绑定其他账号（10004）".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(latestDialog().isShowing());
        fillDialog("13800000005");
        assertEquals("ok 2 phone", next());
        // Binding upgrades the guest in place: the bound user keeps the guest's open_id.
        assertEquals(visitor.open_id, lastUser.open_id);
    }

    @Test
    public void accountCallsReachServer() throws Exception {
        phoneLogin("13800000006");
        lm.queryAccountInfo(calls);
        assertEquals("user phone", next());
        lm.updateNickName(calls);
        // With nickname_system off, updateNickName fails with -3 and shows no dialog.
        assertEquals("fail -3", next());
        set("nickname_system", true);
        lm.updateNickName(calls);
        awaitDialog("修改昵称");
        fillDialog("小明");
        assertEquals("nickname 小明", next());
        lm.unBind(calls);
        // Unbinding the phone leaves a guest account, so a second unBind fails with -206.
        assertEquals("user guest", next());
        lm.unBind(calls);
        assertEquals("fail -206", next());
        lm.closeAccount(calls);
        // Closing the account logs out, and a silent login afterwards gives a guest.
        assertEquals("closed", next());
        assertFalse(AccountSession.isLogin());
        set("nickname_system", false);
        set("login_mode", "silent");
        lm.loginNormal(activity);
        assertEquals("ok 1 guest", next());
    }

    @Test
    public void firstLoginAsksNickname() throws Exception {
        set("nickname_system", true);
        lm.loginNormal(activity);
        // With the nickname system on, the first login waits on the nickname dialog and reports
        // success only after a name is entered, carrying that name on the user.
        awaitDialog("设置昵称");
        assertTrue(events.isEmpty());
        fillDialog("阿青");
        assertEquals("ok 1 guest", next());
        assertEquals("阿青", lastUser.nickname);
    }

    @Test
    public void initConfiguresSignInLibrariesWithServerSettings() throws Exception {
        assertEquals(AppIdManager.dyAppKey(), TikTokOpenApiFactory.config.clientKey);
        assertEquals(LGUris.getCurrentDomain(), TTAccountInit.config.host());
        String settingsUrl = LGUris.getCurrentDomain() + LGUris.SETTINGS;
        assertTrue(TTAccountInit.config.getNetwork().executeGet(5000, settingsUrl).contains("cm-app"));
        assertTrue(TTAccountInit.config.getNetwork()
                .executePost(5000, settingsUrl, Collections.singletonMap("app_id", "1")).contains("cm-app"));
        OnekeyLoginConfig oneKey = AuthorizeFramework.initers[0].config;
        // The one-key login config is built from the three carrier app and key pairs in the server
        // settings.
        assertEquals("CM [cm-app, cm-key], CU [cu-app, cu-key], CT [ct-app, ct-key]", oneKey.toString());
        assertEquals(new JSONObject(AccountConstants.SETTINGS_CONFIG).toString(), BDAccountDelegate.settings.toString());
    }

    @Test
    public void laterGlobalCallbackReplacesEarlierAndNullSilences() {
        List<String> other = new ArrayList<>();
        // The new recorder replaces the setUp one, so only other receives answers from here on.
        lm.setGlobalLoginCallback(recorder(other));
        assertFalse(lm.isVisitor());
        lm.loginNormal(activity);
        await(() -> other.size() == 1);
        assertTrue(lm.isVisitor());
        lm.setGlobalLoginCallback(null);
        // With the callback set to null, this -203 failure reaches no list: other stays at one
        // entry and events stays empty.
        lm.loginNormal(null);
        assertEquals(1, other.size());
        assertTrue(events.isEmpty());
    }
}
