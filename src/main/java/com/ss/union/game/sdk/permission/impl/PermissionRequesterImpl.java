/*
 * Requests a queue of runtime permissions one at a time on the main thread and runs a callback
 * once all are handled. requestPermissions moves to the UI thread if needed, drops entries that
 * are already granted, and either runs the callback at once or starts requestNext. requestNext
 * polls one entry, schedules a delayed tip if the entry has tips, and requests that single
 * permission. On the result it cancels and dismisses the tip and recurses until the queue is
 * empty. The caller's queue is consumed in place, and a denial moves on just like a grant.
 */
package com.ss.union.game.sdk.permission.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;
import com.ss.union.game.sdk.core.permission.api.PermissionReminder;
import com.ss.union.game.sdk.core.permission.api.PermissionRequester;
import com.ss.union.game.sdk.permission.model.PermissionRequest;
import com.ss.union.game.sdk.core.utils.ThreadUtils;
import com.ss.union.game.sdk.core.utils.log.AppLog2;

import java.util.Iterator;
import java.util.Queue;

/**
 * 权限申请中心
 */
public class PermissionRequesterImpl implements PermissionRequester {
    /**
     * One reminder for the singleton, so every request sequence shares the same on-screen tip.
     */
    private PermissionReminder reminderUi;

    public static PermissionRequesterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        /**
         * Created when getInstance first touches this holder class.
         */
        static PermissionRequesterImpl INSTANCE = new PermissionRequesterImpl();
    }

    private PermissionRequesterImpl() {
        reminderUi = new PermissionReminderImpl();
    }

    /**
     * 权限申请
     *
     * @param activity          请求权限的Activity
     * @param requirePermission 要请求的权限类型
     * @param callback          权限请求结束后的回调
     */
    @Override
    public void requestPermissions(final Activity activity, final Queue<PermissionRequest> requirePermission, final Runnable callback) {
        // Re-posts the whole call to the UI thread and returns, so everything below starts on the
        // main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPermissions(activity, requirePermission, callback);
                }
            });
            return;
        }
        try {
            final IDynamicPermission iDangerousPermission = PermissionMaster.createDynamicPermissionMaster();
            Queue<PermissionRequest> requirePermissionQueue = filterGranted(iDangerousPermission, activity, requirePermission);
            // A null queue, or one where every entry is already granted, runs the callback
            // synchronously.
            if (requirePermissionQueue == null || requirePermissionQueue.size() == 0) {
                AppLog2.logMessage("requirePermissionQueue == null or requirePermissionQueue.size() = 0");
                callback.run();
            } else {
                requestNext(iDangerousPermission, requirePermissionQueue, activity, callback);
            }
        } catch (Exception e) {
            // A failure while creating the permission helper, filtering or starting the chain
            // still ends in the callback, so the caller is not left waiting.
            AppLog2.logMessage("e  = " + e);
            callback.run();
        }
    }

    /**
     * Removes granted entries through the iterator, changing the caller's queue, and returns that
     * same object. For example, a queue of camera then storage with camera granted leaves only
     * storage.
     */
    private Queue<PermissionRequest> filterGranted(final IDynamicPermission iDangerousPermission, Activity activity, Queue<PermissionRequest> requirePermission) {
        if (requirePermission != null) {
            for (Iterator<PermissionRequest> it = requirePermission.iterator(); it.hasNext(); ) {
                PermissionRequest permissionRequest = it.next();
                if (iDangerousPermission.isGranted(activity, permissionRequest.permission)) {
                    it.remove();
                }
            }
        }
        return requirePermission;
    }

    private void requestNext(final IDynamicPermission iDangerousPermission, final Queue<PermissionRequest> requirePermissionQueue, final Activity activity, final Runnable callback) {
        // poll removes the head; an empty queue ends the chain by dismissing the tip and running
        // the callback.
        final PermissionRequest request = requirePermissionQueue.poll();
        if (request == null) {
            AppLog2.logMessage("reminderUi.dismiss");
            reminderUi.dismiss();
            callback.run();
            return;
        }

        Runnable delayShowUI = null;
        // The tip appears only if the result has not arrived within 500 ms, since onResult removes
        // the pending runnable, so quickly answered requests never show it.
        if (!TextUtils.isEmpty(request.tips)) {
            delayShowUI = new Runnable() {
                @Override
                public void run() {
                    AppLog2.logMessage("show delayShowUI" + request.permission);
                    reminderUi.show(activity, request);
                }
            };
            ThreadUtils.postDelayed(delayShowUI, 500L);
        }
        final Runnable finalDelayShowUI = delayShowUI;
        iDangerousPermission.requestSinglePermission(
                activity,
                request.permission,
                new SingleDynamicPermissionCallback() {
                    @Override
                    public void onResult(DynamicPermissionResult result) {
                        AppLog2.logMessage("requestSinglePermission.onResult = " + result.permissionName);
                        // Only entries that scheduled a tip cancel and dismiss it; entries without
                        // tips show nothing.
                        if (finalDelayShowUI != null) {
                            ThreadUtils.removeCallbacks(finalDelayShowUI);
                            reminderUi.dismiss();
                        }
                        // Recurses from inside the result callback, so the next request starts
                        // only after the previous one is answered.
                        requestNext(iDangerousPermission, requirePermissionQueue, activity, callback);
                    }
                });
    }
}
