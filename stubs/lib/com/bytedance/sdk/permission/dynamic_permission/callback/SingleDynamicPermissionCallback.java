// Stand-in for the permission helper library's single-permission answer callback.
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

public interface SingleDynamicPermissionCallback {
    void onResult(DynamicPermissionResult result);
}
