package com.ss.union.game.sdk.core.base.config;

/**
 * The game's ids on the SDK platform and on the sign-in platform.
 */
public class AppIdManager {

    public static String lgAppID() {
        return "YOUR_LG_APP_ID";
    }

    public static String dyAppKey() {
        return "YOUR_DY_APP_KEY";
    }
}
