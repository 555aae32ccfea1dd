/*
 * Shared Robolectric driver for the demo app. run() is the start command, and its static helpers
 * are reused by AppDemoTest. launch brings up the server and AppActivity and then blocks on TNC
 * logs. click presses a view found by its text and drains the looper. toasts and scripts read back
 * what Robolectric recorded.
 */
package app.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.ad.ad_mediation.type.PlaceholderAd;
import com.ss.union.game.sdk.net.tnc.TncUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/**
 * The start command, {@code mvn -B test -Dtest=GameShell}: the server stand-in, AppActivity, SDK
 * init, one reward video watched to the end and closed; prints the toasts and the Cocos scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShell {

  @Test
  public void run() throws Exception {
    Activity activity = launch();
    RewardVideoManager.getInstance().loadAd();
    ShadowLooper.idleMainLooper();
    // Advancing by the video length lets the placeholder video end, so the close counts as
    // watched.
    ShadowLooper.idleMainLooper(PlaceholderAd.VIDEO_MS, TimeUnit.MILLISECONDS);
    click(activity, "关闭");
    toasts().forEach(t -> System.out.println("toast: " + t));
    scripts().forEach(s -> System.out.println("cocos: " + s));
  }

  /** Starts the server and AppActivity; runs the main looper until init and the device check answered. */
  static Activity launch() throws Exception {
    SdkServer.start();
    Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    // Waits for two onResponse entries under the TNC tag, not for any toast.
    SdkTestSupport.await(() -> ShadowLog.getLogsForTag(TncUtils.TAG).stream()
        .filter(l -> l.msg.startsWith("onResponse")).count() >= 2);
    return activity;
  }

  static void click(Activity activity, String text) {
    ArrayList<View> views = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
    // Takes the first match; it throws if no view shows the text.
    views.get(0).performClick();
    // Idling runs the work the click handler posted before the caller checks results.
    shadowOf(activity.getMainLooper()).idle();
  }

  static List<String> toasts() {
    List<String> texts = new ArrayList<>();
    for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
      // The cast assumes each toast uses the default TextView view, as Toast.makeText creates.
      texts.add(((TextView) toast.getView()).getText().toString());
    }
    return texts;
  }

  static List<String> scripts() {
    return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream().map(l -> l.msg)
        .collect(Collectors.toList());
  }
}
