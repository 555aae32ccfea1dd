package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

/** Stand-in for the ad service's entry point. */
public class LGAdManager {
    private static final LGMediationAdService SERVICE = new LGMediationAdService();

    public static LGMediationAdService getMediationAdService() {
        return SERVICE;
    }
}
