/*
 * Starts the analytics library and hands its device id, with the install id, to listeners. A
 * listener added before the id is known is queued under the instance lock. start stores the id,
 * copies and empties the queue, then calls each queued listener outside the lock. A listener added
 * after the id is set is called at once on the caller's thread.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the device with the analytics library and hands its device id to whoever waits for it.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private final List<DidListener> didListeners = new ArrayList<>();
    private String did;

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        AppLog.init(context);
        List<DidListener> waiting;
        synchronized (this) {
            did = AppLog.getDid();
            waiting = new ArrayList<>(didListeners);
            didListeners.clear();
        }
        // Listeners run after the lock is released, so listener code never runs while holding this
        // manager's monitor.
        for (DidListener listener : waiting) {
            listener.onDidReady(did, AppLog.getIid());
        }
    }

    public synchronized String getDid() {
        return did;
    }

    public void addDidListener(DidListener listener) {
        synchronized (this) {
            if (did == null) {
                didListeners.add(listener);
                return;
            }
        }
        listener.onDidReady(did, AppLog.getIid());
    }

    public void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
