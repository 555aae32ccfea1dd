// Stand-in for the permission helper library's answer to one permission request.
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
    public String permissionName;
}
