/*
 * Callback receiving the analytics device id and install id once known.
 */
package com.ss.union.game.sdk.core.applog;

public interface DidListener {
    void onDidReady(String did, String iid);
}
