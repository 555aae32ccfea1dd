package com.ss.union.game.sdk.feedback.module;

import org.json.JSONObject;

/**
 * A reply in a feedback thread; an uploaded image answers as one too (its file name and URL).
 */
public class FeedbackReply {
    public long id;
    public String content;
    /** Image URLs, comma-joined. */
    public String images;
    public long createTime;

    public void fromJson(JSONObject json) {
        id = json.optLong("id");
        content = json.optString("content");
        images = json.optString("images");
        createTime = json.optLong("create_time");
    }
}
