/*
 * Initializes the game SDK for a singleton that holds the host activity, and wires up its global
 * callbacks. initSdk first points Logger at the activity, then registers an A/B config listener.
 * It also registers an OaId listener when e0.f(activity) returns true, then starts core init on
 * the application context. On successful init, the anti-addiction and real-name callbacks are
 * installed and a device real-name check starts. Most callbacks only build message strings; the
 * few that show anything use Logger toasts.
 */
package app.demo;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.c_2;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.d.f.b_2;
import com.ss.union.game.sdk.d.f.e0;

import org.json.JSONObject;

public class SdkManager {
  public static final String TAG = "SdkApplication";

  public static SdkManager instance;

  /**
   * Must be set before initSdk, because it supplies both the Logger context and the application
   * context.
   */
  public Activity activity;

  public static SdkManager getInstance() {
    if(instance == null) {
      instance = new SdkManager();
    }
    return instance;
  }

  /**
   * Called from onInitSuccess, so these real-name managers are used only after core init has
   * succeeded.
   */
  public void initRealNameCallbacks() {
    LGSDKDevKit.getRealNameManager().setAntiAddictionGlobalCallback(new LGAntiAddictionGlobalCallback() {
      @Override
      public void onTriggerAntiAddiction() {
        Logger.getInstance().log("onTriggerAntiAddiction(), exit");
        b_2.f();
      }
    });

    LGSDKDevKit.getRealNameManager().setGlobalRealNameAuthCallback(new LGRealNameCallback(){

      @Override
      public void onSuccess(boolean isRealNameVaild, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        String message = "onSuccess isRealNameVaild : " + isRealNameVaild + "--isAdult = " + isAdult + ".rewardInfo:" + (rewardInfo == null ? "" : rewardInfo.toString());
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        String message = "onFail errorCode : " + errorCode + "--errorMsg = " + errorMsg;
      }});

    // Starts a one-off real-name check for this device. Its results only build local strings.
    LGSDKDevKit.getRealNameManager().checkDeviceRealName(new LGRealNameCallback() {

      @Override
      public void onSuccess(boolean isRealNameVaild, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        String message = "isRealNameVaild onSuccess:" + isRealNameVaild + "___" + isAdult;
      }

      @Override
      public void onFail(int errorCode, String errorMsg) {
        String message = "isRealNameVaild onfail:" + errorCode + ",:" + errorMsg;
      }});
  }

  // SDK的初始化方法
  public void initSdk() {
    // Logger gets its context first, so toasts raised by any later callback can be built.
    Logger.init(activity);
    LGSDKCore.registerAbConfigGetListener(new AppLogAbConfigGetListener() {
      @Override
      public void onRemoteAbConfigGet(boolean isNewUser, String abConfig) {
        Logger.getInstance().log("ab config get.");
        String message = "ab config get. changed = " + isNewUser + " abConfig = " + abConfig;
        JSONObject jsonConfig = new JSONObject();
        // JSONObject.put declares a checked JSONException, hence the empty catch. The object is
        // then passed together with the key test_target.
        try {
          jsonConfig.put("group", "default");
        } catch (Throwable throwable) {
        }
        JSONObject result = AppLog.getAbConfig("test_target", jsonConfig);
        // A null result becomes an empty string.
        String resultMessage = "abResult = " + ((result == null) ? "" : result.toString());
      }
    });
    if (e0.f(activity)) {
      LGSDKCore.registerOaIdListener(new c_2() {
        @Override
        public void a(String oaId) {
          Logger.getInstance().log("OaId = " + oaId);
        }});
    }

    // Passes the application context rather than the activity. Only the success callback goes on
    // to the real-name setup.
    LGSDKCore.init(activity.getApplicationContext(), new LGSdkInitCallback() {

      @Override
      public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
        Logger.getInstance().log("sdk初始化完成");
        String message = "sdk init success, deviceID = " + deviceID + " installID = " + installID + " ssID = " + ssID + " uuID = " + uuID;

        // Goes through getInstance, which returns this same singleton when the manager was
        // obtained that way.
        SdkManager.getInstance().initRealNameCallbacks();

      }

      @Override
      public void onInitFailed(int errorCode, String errorMessage) {
        // A failure only builds a message: nothing is shown, and the real-name callbacks are not
        // installed.
        String message = "sdk init failed, code = " + errorCode + " message = " + errorMessage;
      }
    });
  }
}
