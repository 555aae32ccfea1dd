/*
 * Exposes AntiAddictionManager.getInstance() to game code as the real-name manager.
 */
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.antiaddiction.AntiAddictionManager;

public class LGSDKDevKit {

    public static AntiAddictionManager getRealNameManager() {
        return AntiAddictionManager.getInstance();
    }
}
