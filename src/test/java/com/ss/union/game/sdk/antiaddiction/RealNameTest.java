/*
 * Checks the real-name flow of AntiAddictionManager. Each test initialises the SDK, clears the
 * stored verification state and installs a global callback. It then requests verification or
 * device checks and records every callback answer as a tagged string in answers, so the exact
 * order of answers can be compared. The dialog is filled or cancelled through SdkTestSupport, and
 * SdkServer.devices and its settings show what the server side holds or decides.
 */
package com.ss.union.game.sdk.antiaddiction;

import static com.ss.union.game.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import app.demo.AppActivity;
import app.demo.Logger;
import app.demo.SdkManager;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.state.RealNameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Answers in arrival order, as "<name> <valid> <adult>" or "<name> fail <code>". JUnit makes a
     * new test instance per test, so the list starts empty each time. The waits count its size, so
     * an unexpected extra answer moves every later entry.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * The name tags each answer so the global callback and the per-call callbacks can be told
     * apart. rewardInfo is dropped.
     */
    private LGRealNameCallback recorder(final String name) {
        return new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                answers.add(name + " " + isRealNameValid + " " + isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                answers.add(name + " fail " + errorCode);
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.initSdk();
        // A started Activity exists before any dialog is requested.
        Robolectric.buildActivity(Activity.class).setup();
        // Without this reset, a verified state left by an earlier test would make the first device
        // check answer true.
        RealNameState.markUnverified();
        // The global callback adds a "global" entry on a successful verification, before the
        // per-call one. That is why one successful fill raises answers from one to three.
        AntiAddictionManager.getInstance().setGlobalRealNameAuthCallback(recorder("global"));
    }

    @Test
    public void verifyThroughDialogThenDeviceCheck() {
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        manager.checkDeviceRealName(recorder("device"));
        // Waits for the first device answer before opening the dialog, so "device false false"
        // stays first in answers.
        await(() -> answers.size() == 1);
        manager.requestRealNameVerify(recorder("verify"));
        SdkTestSupport.await(() -> SdkTestSupport.latestDialog() != null);
        // An empty ID number is rejected inside the dialog with a toast and no callback, so
        // answers still holds one entry.
        SdkTestSupport.fillDialog("张三", "");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // The test expects isAdult false for this ID, whose birth-date digits read 20100101. The
        // next test expects true for one reading 19900101.
        SdkTestSupport.fillDialog("张三", "11010120100101123X");
        await(() -> answers.size() == 3);
        manager.checkDeviceRealName(recorder("device"));
        await(() -> answers.size() == 4);
        // The second device check now answers valid true and adult false, matching the
        // verification.
        assertEquals("[device false false, global true false, verify true false, device true false]", answers.toString());
        assertTrue(RealNameState.isVerified());
        // Exactly one device record is expected on the server after the successful fill.
        assertTrue(SdkServer.devices.size() == 1);
    }

    @Test
    public void dialogSurvivesTurningTheGameActivity() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Confirms that the app's launch intent targets AppActivity, the game activity this test
        // rotates.
        Intent launch = game.get().getPackageManager().getLaunchIntentForPackage("app.demo");
        assertEquals("app.demo.AppActivity", launch.getComponent().getClassName());
        AntiAddictionManager.getInstance().requestRealNameVerify(recorder("verify"));
        await(() -> SdkTestSupport.latestDialog() != null);
        Configuration turned = new Configuration(game.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The fill after the orientation change must still reach the verify callback, which the
        // final await checks.
        game.configurationChange(turned);
        SdkTestSupport.fillDialog("张三", "110101199001011234");
        await(() -> answers.contains("verify true true"));
    }

    @Test
    public void cancelFails() {
        AntiAddictionManager.getInstance().requestRealNameVerify(recorder("verify"));
        SdkTestSupport.await(() -> SdkTestSupport.latestDialog() != null);
        // Cancelling is expected to answer at once with code -1, since the assert follows with no
        // await. Only the per-call callback answers and the server stores no device.
        SdkTestSupport.cancelDialog();
        assertEquals("[verify fail -1]", answers.toString());
        assertTrue(SdkServer.devices.isEmpty());
    }

    @Test
    public void loginCheckPassesAdultAndExitsForMinor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Logger.init(activity);
        // Logger holds this activity, which the minor case later expects to be finishing.
        SdkManager.getInstance().initRealNameCallbacks();
        // The required flag is switched on here and set back to false on the last line, after
        // every assert has passed.
        ConfigManager.updateSettings(SdkServer.settings.put("real_name_required", true));
        String did = AppLogManager.getInstance().getDid();
        final boolean[] finished = {false};
        // The server record for this device's did decides the outcome. A verified adult lets the
        // login callback run.
        SdkServer.devices.put(did, new JSONObject().put("verified", true).put("adult", true));
        AntiAddictionManager.getInstance().checkBeforeLoginSuccess(() -> finished[0] = true);
        await(() -> finished[0]);
        finished[0] = false;
        // For a verified minor, the check is expected to finish the activity and kill the process,
        // as ShadowProcess records. It does not call the callback, so finished stays false.
        SdkServer.devices.put(did, new JSONObject().put("verified", true).put("adult", false));
        AntiAddictionManager.getInstance().checkBeforeLoginSuccess(() -> finished[0] = true);
        await(activity::isFinishing);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(finished[0]);
        ConfigManager.updateSettings(SdkServer.settings.put("real_name_required", false));
    }
}
