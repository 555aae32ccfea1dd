/*
 * Shows a tip view over an Activity's content area and removes it again. The first show builds one
 * PermissionRemindLayout and adds it to the android.R.id.content view. While that layout exists,
 * later calls only replace its tips, even for a different Activity. dismiss removes the view and
 * clears both references, so the next show builds a new one.
 */
package com.ss.union.game.sdk.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.core.permission.api.PermissionReminder;
import com.ss.union.game.sdk.permission.model.PermissionRequest;
import com.ss.union.game.sdk.core.utils.log.AppLog2;

/**
 * 权限申请时在界面上显示的提示框
 */
public class PermissionReminderImpl implements PermissionReminder {

    private static final String TAG = "PermissionReminderImpl";
    private PermissionRemindLayout layout;
    private ViewGroup parent;

    /**
     * 显示权限弹框
     *
     * @param activity          显示权限提示弹框的Activity
     * @param permissionRequest 权限提示弹框内容
     */
    @Override
    public void show(Activity activity, PermissionRequest permissionRequest) {
        if (activity == null) {
            AppLog2.log(TAG, "activity is null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            AppLog2.log(TAG, "getWindow or getDecorView is null");
            return;
        }
        try {
            if (layout != null) {
                layout.setTips(permissionRequest.tips);
                return;
            }
            // Kept so that dismiss removes the layout from the same container it was added to.
            parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            layout = new PermissionRemindLayout(
                    activity);
            layout.setTips(permissionRequest.tips);

            parent.addView(layout);
            AppLog2.log(TAG, "PermissionReminderImpl show success");
        } catch (Exception e) {
            AppLog2.log(TAG, "e = " + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            AppLog2.log(TAG, "mParent = null ?  " + (parent == null) + "--permissionRemindLayout = null ? " + (layout == null));
            // Does nothing when no tip is shown, so repeated dismiss calls have no effect.
            if (parent != null) {
                parent.removeView(layout);
                layout = null;
                parent = null;
            }
        } catch (Exception e) {
            AppLog2.log(TAG, "e = " + e);
        }
    }

}
