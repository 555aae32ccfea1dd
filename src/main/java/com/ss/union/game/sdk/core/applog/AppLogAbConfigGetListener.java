/*
 * Callback receiving the remote A/B config string and whether the user is new.
 */
package com.ss.union.game.sdk.core.applog;

public interface AppLogAbConfigGetListener {
    void onRemoteAbConfigGet(boolean isNewUser, String abConfig);
}
