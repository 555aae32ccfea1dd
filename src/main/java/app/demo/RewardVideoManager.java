/*
 * Runs a rewarded video through the mediation ad service and reports the outcome to the Cocos
 * game's JavaScript. loadAd resets the earned flag and requests an ad. The cached callback shows
 * the ad, the video-complete callback marks the reward as earned, and on close either
 * notifySuccess or notifyFailure runs. Load errors, video errors and show failures also call
 * notifyFailure. Both notify methods destroy and drop the stored ad, then evaluate a global
 * callback on the game thread.
 */
package app.demo;

import android.app.Activity;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

public class RewardVideoManager {
  private static String TAG = "LG_Mediation_Ad";
  private static String EXPRESS_KEY = "key_is_express";


    /**
     * Must be set before loadAd, because it is the load context and the activity the ad is shown
     * over.
     */
    public  Activity activity;

    public static RewardVideoManager instance;

    public static RewardVideoManager getInstance() {
        if(instance ==null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }



    // 视频广告对象
  private LGMediationAdRewardVideoAd rewardAd;
  // 防止视频重复加载，可视APP业务使用更换方式进行控制
  private boolean loading;
  private boolean rewarded;

  /**
   * Set only by onVideoComplete and reset on each loadAd. onRewardVerify leaves it alone, so the
   * reward depends on the video finishing.
   */
  private boolean rewardEarned = false;

    private void showAd() {
    if (loading) {
      Logger.getInstance().log("广告正在加载中...");
      return;
    }

    // Shows the ad only when one is stored and the SDK reports it ready; otherwise it logs the
    // prompt to load first.
    if (rewardAd != null && rewardAd.isReady()) {

      // APP内实现回调监听
      rewardAd.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
        // A skip reports nothing here. The result is decided on close, when rewardEarned is still
        // false unless completion fired.
        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onVideoComplete() {
          Logger.getInstance().log("RewardVideoAd complete");
            rewardEarned = true;


        }

        @Override
        public void onVideoError() {
            Logger.getInstance().log("广告出现问题请稍后重试");
            // Failure is reported immediately, and notifyFailure destroys the ad.
            notifyFailure();

        }

        @Override
        public void onRewardedAdShow() {
          Logger.getInstance().log("RewardVideoAd show");
        }

        @Override
        public void onRewardedAdShowFail(int code, String message) {
          String failMessage = "RewardVideoAd onRewardedAdShowFail code = " + code + "---message = " + message;
          Logger.getInstance().log("广告展示失败请稍后重试");
            notifyFailure();
        }

        @Override
        public void onRewardClick() {
          Logger.getInstance().log("RewardVideoAd bar click");
        }

        @Override
        public void onRewardedAdClosed() {
          Logger.getInstance().log("RewardVideoAd close");

            // For example, complete then close runs globalSuccessCb, while closing before
            // completion runs globalFailCb.
            if(rewardEarned) {
                notifySuccess();

            }else {

                notifyFailure();

            }

        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
        }
      });

        rewardAd.showRewardVideoAd(activity);
    } else {
      Logger.getInstance().log("请先加载广告");
    }
  }

  /**
   * Destroys the stored ad if there is one, then queues cc.game.globalFailCb() so the script is
   * evaluated on the game thread rather than on the caller's thread.
   */
  public void notifyFailure() {

      if(rewardAd != null) {
          rewardAd.destroy();

      }

      // Dropping the reference makes a later showAd log the load prompt instead of touching a
      // destroyed ad.
      rewardAd = null;



      CocosHelper.runOnGameThread(new Runnable() {
        @Override
        public void run() {

          CocosJavascriptJavaBridge.evalString("cc.game.globalFailCb();");

        }
      });

  }
  /**
   * Mirrors notifyFailure, but queues cc.game.globalSuccessCb() instead.
   */
  public void notifySuccess() {

      if(rewardAd != null) {
          rewardAd.destroy();

      }
      rewardAd = null;
      CocosHelper.runOnGameThread(new Runnable() {
          @Override
          public void run() {

              CocosJavascriptJavaBridge.evalString("cc.game.globalSuccessCb();");

          }
      });


  }

  public void loadAd() {
    if (loading) {
      Logger.getInstance().log("广告正在加载中...");
      return;
    }

      // Reset before each request so a reward earned on an earlier ad cannot carry over to this
      // one.
      rewardEarned = false;

    // 调用sdk方法载入激励广告
      LGMediationAdRewardVideoAdDTO adDTO = new LGMediationAdRewardVideoAdDTO();
    // 用户上下文
    adDTO.context = activity;
    // 厂商广告位id
    adDTO.codeID = AppConfig.REWARD_CODE_ID;
    // 对于该用户，在当前应用的唯一id
    adDTO.userID = AppConfig.USER_ID_KEY;
    // 激励视频奖励物品名称
    adDTO.rewardName = "金币";
    // 激励视频奖励物品数量
    adDTO.rewardAmount = 3;
    adDTO.videoPlayOrientation = 0;
    // 额外的透传信息
    adDTO.mediaExtraKey = "media_key";
    adDTO.mediaExtra = "media_extra";
    // APP下载弹窗提示
    adDTO.isPopDownLoadWindow = true;

      // Each outcome clears loading. A load error also reports failure to the game, so the script
      // is not left waiting for a result.
      LGAdManager.getMediationAdService().loadRewardVideoAd(activity, adDTO
        , new LGMediationAdService.MediationRewardVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            loading = false;
            Logger.getInstance().log("广告加载出现错误");
            notifyFailure();
          }

          @Override
          public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
            loading = false;
            Logger.getInstance().log("RewardVideoAd network loaded！");
            rewardAd = ad;
          }

          @Override
          public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            loading = false;
            Logger.getInstance().log("RewardVideoAd cache loaded！");
            rewardAd = ad;
            // Showing from the cached callback means one loadAd call drives the whole flow up to a
            // reported result.
            showAd();

          }
        });
    // Marks a request as outstanding until one of the listener callbacks clears the flag.
    loading = true;
  }



}
