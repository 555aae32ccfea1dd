package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

/** Debug records of whether the game's SDK integration works; written to the debug log. */
public class LGDetectionManager {
    private static final LGDetectionManager API = new LGDetectionManager();

    public static LGDetectionManager getDetectionApi() {
        return API;
    }

    public void detection(String type, String msg, String state) {
        AppLog2.log("LGDetection", type + " " + state + ": " + msg);
    }
}
