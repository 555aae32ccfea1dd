package com.ss.union.game.sdk.core.applog;

/**
 * Told the device's OAID.
 */
public interface c_2 {
    void a(String oaId);
}
