package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/** Stand-in for the ad service's reward video: a placeholder whose end verifies the reward. */
public class LGMediationAdRewardVideoAd extends PlaceholderAd {
    private final int rewardAmount;
    private final String rewardName;
    private InteractionCallback callback;

    public interface InteractionCallback {
        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();

        void onRewardedAdShow();

        void onRewardedAdShowFail(int code, String message);

        void onRewardClick();

        void onRewardedAdClosed();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);
    }

    public LGMediationAdRewardVideoAd(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    void onShow() {
        callback.onRewardedAdShow();
    }

    @Override
    void onShowFail(int code, String message) {
        callback.onRewardedAdShowFail(code, message);
    }

    @Override
    void onEnd() {
        callback.onVideoComplete();
        callback.onRewardVerify(true, rewardAmount, rewardName);
    }

    @Override
    void onClosed() {
        callback.onRewardedAdClosed();
    }

    @Override
    void onSkipped() {
        callback.onSkippedVideo();
    }

    @Override
    void onClicked() {
        callback.onRewardClick();
    }
}
