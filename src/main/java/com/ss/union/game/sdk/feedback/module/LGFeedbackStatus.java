package com.ss.union.game.sdk.feedback.module;

/**
 * The user's unread feedback: threads with new replies, and the replies.
 */
public class LGFeedbackStatus {
    public final int unreadThreadCount;
    public final int unreadReplyCount;

    public LGFeedbackStatus(int unreadThreadCount, int unreadReplyCount) {
        this.unreadThreadCount = unreadThreadCount;
        this.unreadReplyCount = unreadReplyCount;
    }
}
