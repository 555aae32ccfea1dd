/*
 * The load and cached callbacks fire back to back in a single main-looper post. The Activity
 * argument is never read, and the error code is always -1.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Stand-in for the ad service's loader: answers later on the main looper, with a placeholder ad
 * (loaded, then cached) or, without a context or code id, an error.
 */
public class LGMediationAdService {
    private final Handler main = new Handler(Looper.getMainLooper());

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface MediationRewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    public interface MediationInterstitialFullAdListener extends ErrorListener {
        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
    }

    public void loadRewardVideoAd(Activity activity, final LGMediationAdRewardVideoAdDTO dto,
                                  final MediationRewardVideoAdListener listener) {
        later(dto.context, dto.codeID, listener, new Runnable() {
            @Override
            public void run() {
                LGMediationAdRewardVideoAd ad = new LGMediationAdRewardVideoAd(dto.rewardAmount, dto.rewardName);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO dto,
                                       final MediationInterstitialFullAdListener listener) {
        later(dto.context, dto.codeID, listener, new Runnable() {
            @Override
            public void run() {
                LGMediationAdInterstitialFullAd ad = new LGMediationAdInterstitialFullAd();
                listener.onInterstitialFullAdLoad(ad);
                listener.onInterstitialFullCached(ad);
            }
        });
    }

    /** Answers on the main looper: the load, or an error without a context or code id. */
    private void later(Context context, String codeId, final ErrorListener listener, final Runnable load) {
        // Only a null context or a null or empty code id is rejected, so any other code id loads.
        final String error = context == null ? "no context"
                : codeId == null || codeId.isEmpty() ? "empty code id" : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                } else {
                    load.run();
                }
            }
        });
    }
}
