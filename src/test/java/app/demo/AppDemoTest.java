/*
 * Robolectric tests of the demo app: SDK start-up toasts, the reward video and interstitial
 * managers, Logger toasts, and the DemoUtils helpers. Each test first clears the manager
 * singletons so no ad state carries over. Toasts and Cocos scripts are read through GameShell's
 * helpers, and ad flows advance by idling the main looper.
 */
package app.demo;

import static app.demo.GameShell.click;
import static app.demo.GameShell.scripts;
import static app.demo.GameShell.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.type.PlaceholderAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppDemoTest {
  /**
   * The exact scripts the Cocos bridge logs for a rewarded success and a failure; the reward test
   * compares the logged sequence against these.
   */
  private static final String OK = "cc.game.globalSuccessCb();";
  private static final String FAIL = "cc.game.globalFailCb();";

  @Before
  public void resetSingletons() {
    SdkManager.instance = null;
    RewardVideoManager.instance = null;
    InterstitialAdManager.instance = null;
  }

  private static String latest() {
    return toasts().get(toasts().size() - 1);
  }

  /**
   * Assumes the ad view is the last child added to the activity's content view.
   */
  private static void tapAd(Activity activity) {
    ViewGroup content = activity.findViewById(android.R.id.content);
    content.getChildAt(content.getChildCount() - 1).performClick();
  }

  @Test
  public void startInitsSdkWithToastsAndFailsWithoutServer() throws Exception {
    // With the server stopped, init fails and only an ApiCallback log appears, with no init toast;
    // launch() then restarts it, and each start-up toast must appear exactly once, not twice.
    SdkServer.stop();
    Robolectric.buildActivity(AppActivity.class).setup();
    SdkTestSupport.await(() -> ShadowLog.getLogsForTag("ApiCallback").size() > 0);
    assertFalse(toasts().contains("sdk初始化完成"));

    GameShell.launch();
    for (String toast : Arrays.asList("sdk初始化完成", "ab config get.", "OaId = " + AppLog.getOaid())) {
      assertEquals(toast, 1, Collections.frequency(toasts(), toast));
    }
  }

  @Test
  public void rewardVideoReportsWatchedSkippedAndFailedLoads() {
    Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    RewardVideoManager manager = RewardVideoManager.getInstance();
    manager.loadAd();
    // A second load while the first is still loading only shows the loading toast.
    manager.loadAd();
    assertEquals("广告正在加载中...", latest());
    ShadowLooper.idleMainLooper();
    assertTrue(toasts().contains("RewardVideoAd show"));
    // Advancing by the full video length lets the video finish, so the close that follows reports
    // a reward and logs OK.
    ShadowLooper.idleMainLooper(PlaceholderAd.VIDEO_MS, TimeUnit.MILLISECONDS);
    click(activity, "关闭");

    manager.loadAd();
    ShadowLooper.idleMainLooper();
    // Clicking the ad bar and then closing before the video ends counts as skipped, so FAIL is
    // logged.
    tapAd(activity);
    assertEquals("RewardVideoAd bar click", latest());
    click(activity, "关闭");

    // With no activity the load fails, which logs the second FAIL.
    manager.activity = null;
    manager.loadAd();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList(OK, FAIL, FAIL), scripts());
  }

  @Test
  public void interstitialIsReleasedAfterCloseAndLoadError() throws Exception {
    Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    InterstitialAdManager manager = InterstitialAdManager.getInstance();
    // Reflection reads the private ad field to check that the manager drops its ad.
    Field ad = InterstitialAdManager.class.getDeclaredField("interstitialAd");
    ad.setAccessible(true);
    manager.loadAd();
    ShadowLooper.idleMainLooper();
    assertTrue(toasts().contains("onInterstitialFullShow show"));
    tapAd(activity);
    click(activity, "关闭");
    // The click, skip and close toasts must be the last three, in this order.
    assertEquals(Arrays.asList("onInterstitialFullClick", "InterstitialFullAd skipped", "InterstitialFullAd close"),
        toasts().subList(toasts().size() - 3, toasts().size()));
    assertNull(ad.get(manager));

    manager.loadAd();
    ShadowLooper.idleMainLooper();
    assertNotNull(ad.get(manager));
    // A load with no activity fails and must leave the ad field null again.
    manager.activity = null;
    manager.loadAd();
    ShadowLooper.idleMainLooper();
    assertNull(ad.get(manager));
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void logShowsToastRaisedAtBottomFromAnyThread() throws Exception {
    Logger.init(RuntimeEnvironment.getApplication());
    Logger.getInstance().log("hello");
    Toast toast = ShadowToast.getLatestToast();
    assertEquals("hello", latest());
    assertEquals(Gravity.BOTTOM, toast.getGravity());
    // At xhdpi, density 2, 136 px is 68 dp.
    assertEquals(136, toast.getYOffset());

    Thread thread = new Thread(() -> Logger.getInstance().log("from thread"));
    thread.start();
    thread.join();
    // A log from another thread shows nothing until the main looper runs what it posted.
    assertEquals("hello", latest());
    ShadowLooper.idleMainLooper();
    assertEquals("from thread", latest());
  }

  @Test
  @Config(qualifiers = "hdpi")
  public void demoUtilsTruncatesFormatsAndKeepsFlags() {
    Context context = RuntimeEnvironment.getApplication();
    // hdpi has density 1.5: 1 dp gives 1.5, truncated to 1, and 2.5 dp gives 3.75, truncated to 3.
    assertEquals(1, DemoUtils.dpToPx(context, 1));
    assertEquals(3, DemoUtils.dpToPx(context, 2.5f));
    // An invalid pattern and a null pattern both yield an empty string instead of throwing.
    assertEquals("", DemoUtils.formatDate(0, "qq"));
    assertEquals("", DemoUtils.formatDate(0, null));
    // 100 days after the epoch is still in 1970 in any time zone.
    assertEquals("1970", DemoUtils.formatDate(100L * 86400000, "yyyy"));

    assertTrue(DemoUtils.isChinese());
    DemoUtils.setLocale(new Locale("zh", "CN"));
    assertFalse(DemoUtils.isChinese() || DemoUtils.isChineseMode());
    // Locale and debug mode are static, so the test restores them for later tests.
    DemoUtils.setLocale(Locale.CHINA);
    DemoUtils.setDebugMode(true);
    assertTrue(DemoUtils.isDebugMode());
    DemoUtils.setDebugMode(false);
  }
}
