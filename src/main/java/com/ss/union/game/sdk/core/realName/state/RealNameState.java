package com.ss.union.game.sdk.core.realName.state;

/**
 * Whether the current player's real name is verified.
 */
public class RealNameState {
    private static volatile boolean verified;

    public static void markVerified() {
        verified = true;
    }

    public static void markUnverified() {
        verified = false;
    }

    public static boolean isVerified() {
        return verified;
    }
}
