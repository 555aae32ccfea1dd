/*
 * Parses a thread detail from a JSON string. The thread fields go through FeedbackThread's parser,
 * then each entry of the optional replies array is appended in order.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback thread with its replies.
 */
public class FeedbackDetail extends FeedbackThread {
    /**
     * The list is never cleared, so parsing twice into one object appends the replies twice.
     */
    public final List<FeedbackReply> replies = new ArrayList<>();

    public void fromJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            fromJson(json);
            JSONArray array = json.optJSONArray("replies");
            // A missing replies array leaves the list empty, because the null check in the loop
            // condition stops the loop before its first pass.
            for (int i = 0; array != null && i < array.length(); i++) {
                FeedbackReply reply = new FeedbackReply();
                reply.fromJson(array.optJSONObject(i));
                replies.add(reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
