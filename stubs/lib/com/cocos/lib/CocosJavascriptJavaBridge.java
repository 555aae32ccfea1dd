package com.cocos.lib;

import android.util.Log;

/** Stand-in for the Cocos engine's JS bridge: nothing runs JS here, each script is logged. */
public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
