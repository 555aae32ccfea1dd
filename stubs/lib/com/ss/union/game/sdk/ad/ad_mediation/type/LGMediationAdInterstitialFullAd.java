package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/** Stand-in for the ad service's full-screen interstitial: a placeholder. */
public class LGMediationAdInterstitialFullAd extends PlaceholderAd {
    private InteractionCallback callback;

    public interface InteractionCallback {
        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();
    }

    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void showInterstitialFullAd(Activity activity) {
        show(activity);
    }

    @Override
    void onShow() {
        callback.onInterstitialFullShow();
    }

    @Override
    void onShowFail(int code, String message) {
        callback.onInterstitialFullShowFail(code, message);
    }

    @Override
    void onEnd() {
        callback.onVideoComplete();
    }

    @Override
    void onClosed() {
        callback.onInterstitialFullClosed();
    }

    @Override
    void onSkipped() {
        callback.onSkippedVideo();
    }

    @Override
    void onClicked() {
        callback.onInterstitialFullClick();
    }
}
