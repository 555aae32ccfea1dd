/*
 * An immutable code and message pair, passed to the global login callback on failure.
 */
package com.ss.union.game.sdk.common.result;

public class LGSDKResult {
    public final int code;
    public final String message;

    public LGSDKResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
