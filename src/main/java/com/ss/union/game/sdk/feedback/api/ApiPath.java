/*
 * Relative paths for questions, submission, thread list and detail, replies, helpful marks, image
 * upload and unread status. Each is only a path, with no scheme or host.
 */
package com.ss.union.game.sdk.feedback.api;

/**
 * The feedback calls on the SDK server.
 */
public class ApiPath {
    public static final String QUESTIONS = "/game_sdk/feedback/questions";
    public static final String SUBMIT_FEEDBACK = "/game_sdk/feedback/submit";
    public static final String FETCH_THREADS = "/game_sdk/feedback/threads";
    public static final String FETCH_THREAD = "/game_sdk/feedback/thread";
    public static final String REPLY_THREAD = "/game_sdk/feedback/reply";
    public static final String MARK_HELPFUL = "/game_sdk/feedback/helpful";
    public static final String UPLOAD_IMAGES = "/game_sdk/feedback/upload_images";
    public static final String FETCH_STATUS = "/game_sdk/feedback/status";
}
