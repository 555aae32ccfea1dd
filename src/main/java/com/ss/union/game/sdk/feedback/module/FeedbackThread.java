/*
 * Maps one feedback thread's JSON onto public fields; the type and phone fields are read from keys
 * named differently from the fields. Missing keys leave zero, false or empty strings. fromJson is
 * package-private, so FeedbackDetail in this package can reuse it. fromJsonArray builds the list
 * in array order.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One submitted feedback as the thread list shows it.
 */
public class FeedbackThread {
    public long id;
    public String feedbackType;
    public String content;
    public String mobile;
    public String images;
    public boolean isHelpful;
    public int unreadReplyCount;
    public long createTime;

    void fromJson(JSONObject json) {
        id = json.optLong("id");
        feedbackType = json.optString("feedback_type_name");
        content = json.optString("content");
        mobile = json.optString("mobile_phone");
        images = json.optString("images");
        isHelpful = json.optBoolean("is_helpful");
        unreadReplyCount = json.optInt("unread_reply_count");
        createTime = json.optLong("create_time");
    }

    public static List<FeedbackThread> fromJsonArray(JSONArray array) {
        List<FeedbackThread> threads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            FeedbackThread thread = new FeedbackThread();
            // optJSONObject gives null for an entry that is not an object, and fromJson then
            // throws, so every entry must be an object.
            thread.fromJson(array.optJSONObject(i));
            threads.add(thread);
        }
        return threads;
    }
}
