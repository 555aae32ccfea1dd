/*
 * Loads and shows one full-screen interstitial ad through the mediation ad service, on a shared
 * singleton. Callers set activity and then call loadAd. The SDK listener clears the loading flag
 * and stores the returned ad. On the cached callback it also calls showAd, which attaches
 * interaction callbacks and displays the ad. The stored ad is destroyed and cleared when it
 * closes, when its video errors, or when loading fails. While a request is outstanding, the
 * loading flag makes repeated loadAd or showAd calls log a message and return.
 */
package app.demo;

import android.app.Activity;

import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialAdManager {

  public static InterstitialAdManager instance;
  /**
   * Must be set before loadAd, because it is both the load context and the activity the ad is
   * shown over.
   */
  public Activity activity;
  public String codeId = AppConfig.INTERSTITIAL_CODE_ID;
  // 插屏广告对象
  private LGMediationAdInterstitialFullAd interstitialAd;
  // 防止插屏重复加载，可视APP业务使用更换方式进行控制
  private boolean loading;
  private String activityName = "InteractionExpressActivity";

  public String userId = "user123";

  // 已经结束后调用，释放插屏内存
  private void destroyAd() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
      // Clearing the reference makes a later showAd log the prompt to load first, instead of
      // reusing a destroyed object.
      interstitialAd = null;
    }
  }

  /**
   * Creates the instance on the first call and returns that same one on each later call.
   */
  public static InterstitialAdManager getInstance() {
    if(instance== null) {
      instance = new InterstitialAdManager();
    }

    return instance;
  }


  private void showAd() {
    if (loading) {
      Logger.getInstance().log("广告正在加载中...");
      return;
    }

    // Shows the ad only when one is stored and the SDK reports it ready; otherwise it logs the
    // prompt to load first.
    if (interstitialAd != null && interstitialAd.isReady()) {
      // Callbacks are attached each time an ad is shown. Close and video error release the ad,
      // while a show failure only logs and keeps it.
      interstitialAd.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
        @Override
        public void onInterstitialFullShow() {
          Logger.getInstance().log("onInterstitialFullShow show");
        }

        @Override
        public void onInterstitialFullShowFail(int code, String message) {
          Logger.getInstance().log("InterstitialFullAd onInterstitialFullShowFail code = " + code + "--message = " + message);
        }

        @Override
        public void onInterstitialFullClick() {
          Logger.getInstance().log("onInterstitialFullClick");
        }

        @Override
        public void onInterstitialFullClosed() {
          Logger.getInstance().log("InterstitialFullAd close");
          destroyAd();
        }

        @Override
        public void onSkippedVideo() {
          Logger.getInstance().log("InterstitialFullAd skipped");
        }

        @Override
        public void onVideoComplete() {
          Logger.getInstance().log("InterstitialFullAd complete");
        }

        @Override
        public void onVideoError() {
          Logger.getInstance().log("InterstitialFullAd error");
          destroyAd();
        }
      });
      interstitialAd.showInterstitialFullAd(activity);
    } else {
      Logger.getInstance().log("请先加载广告");
    }
  }

  public void loadAd() {
    if (loading) {
      Logger.getInstance().log("广告正在加载中...");
      return;
    }
    // 调用sdk方法载入插屏广告
    LGMediationAdInterstitialFullAdDTO adDTO = new LGMediationAdInterstitialFullAdDTO();
    // 用户上下文
    adDTO.context = activity;
    // 厂商广告位id
    adDTO.codeID = AppConfig.INTERSTITIAL_CODE_ID;
    adDTO.videoPlayOrientation = 0;
    // 对于该用户，在当前应用的唯一id
    adDTO.userID = AppConfig.USER_ID_KEY;
    // APP下载弹窗提示
    adDTO.isPopDownLoadWindow = true;

    // The listener runs after loadAd returns. Each outcome clears loading, and only the cached
    // outcome goes on to show the ad.
    LGAdManager.getMediationAdService().loadInterstitialFullAd(activity, adDTO, new LGMediationAdService.MediationInterstitialFullAdListener() {
      @Override
      public void onError(int code, String message) {
        loading = false;
        String errorMessage = "InterstitialFullAd onError: code:" + code + ",message:" + message;
        Logger.getInstance().log(errorMessage);
        // A load error also destroys any previously stored ad, so nothing is left to show.
        destroyAd();
      }

      @Override
      public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        // Stores the ad without showing it; display starts only from onInterstitialFullCached.
        loading = false;
        Logger.getInstance().log("InterstitialFullAd network loaded");
        interstitialAd = ad;
      }

      @Override
      public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        loading = false;
        Logger.getInstance().log("InterstitialFullAd cache loaded");
        interstitialAd = ad;
        // loading is already false at this point, so showAd does not return early with the loading
        // message.
        showAd();
      }
    });
    // Marks a request as outstanding, so further loadAd calls are refused until a listener
    // callback resets the flag.
    loading = true;
  }
}
