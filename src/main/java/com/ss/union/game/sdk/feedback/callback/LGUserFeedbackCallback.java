/*
 * Tells the game whether the feedback screen opened, or why not.
 */
package com.ss.union.game.sdk.feedback.callback;

public interface LGUserFeedbackCallback {

    void onOpenSuccess();

    void onOpenFail(int code, String message);
}
