/*
 * Listener with one no-argument onFinish notification that carries no result or error.
 */
package com.ss.union.game.sdk.nickname.callback;

public interface NickNameSetCallback {
    void onFinish();
}
