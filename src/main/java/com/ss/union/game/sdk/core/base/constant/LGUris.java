package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's address: the system property {@code lgsdk.domain}, by default this machine.
 */
public class LGUris {
    public static final String DEFAULT_DOMAIN = "http://127.0.0.1:18765";
    public static final String SETTINGS = "/game_sdk/settings";

    public static String getCurrentDomain() {
        return System.getProperty("lgsdk.domain", DEFAULT_DOMAIN);
    }
}
