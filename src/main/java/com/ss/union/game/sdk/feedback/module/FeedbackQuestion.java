/*
 * Copies each entry of a JSON array, as a string, into types in order; repeated calls append.
 */
package com.ss.union.game.sdk.feedback.module;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback types the server offers.
 */
public class FeedbackQuestion {
    public final List<String> types = new ArrayList<>();

    public void fromJson(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            types.add(array.optString(i));
        }
    }
}
