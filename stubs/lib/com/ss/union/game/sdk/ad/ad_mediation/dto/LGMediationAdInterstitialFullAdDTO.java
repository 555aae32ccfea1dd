package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/** Stand-in for the ad service's interstitial request. */
public class LGMediationAdInterstitialFullAdDTO {
    public Context context;
    public String codeID;
    public String userID;
    public int videoPlayOrientation;
    public boolean isPopDownLoadWindow;
}
