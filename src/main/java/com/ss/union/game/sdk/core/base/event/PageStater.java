package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;

public class PageStater {

    public static class V1 {
        /** Sends the event to analytics with its values in order under "params". */
        public static void onEvent(String event, Object... params) {
            AppLogManager.getInstance().onEventV3(event,
                    new JSONObject(Collections.singletonMap("params", new JSONArray(Arrays.asList(params)))));
        }
    }
}
