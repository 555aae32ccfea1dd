/*
 * Asks for a queue of permission requests from an activity, with a callback to run afterwards.
 */
package com.ss.union.game.sdk.core.permission.api;

import android.app.Activity;

import com.ss.union.game.sdk.permission.model.PermissionRequest;

import java.util.Queue;

public interface PermissionRequester {
    void requestPermissions(Activity activity, Queue<PermissionRequest> requirePermission, Runnable callback);
}
