/*
 * Shows and dismisses a reminder about a permission request over the given activity.
 */
package com.ss.union.game.sdk.core.permission.api;

import android.app.Activity;

import com.ss.union.game.sdk.permission.model.PermissionRequest;

public interface PermissionReminder {
    void show(Activity activity, PermissionRequest permissionRequest);

    void dismiss();
}
