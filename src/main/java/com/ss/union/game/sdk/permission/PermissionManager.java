/*
 * Static entry point that returns the single, lazily created PermissionRequesterImpl as a
 * PermissionRequester.
 */
package com.ss.union.game.sdk.permission;

import com.ss.union.game.sdk.core.permission.api.PermissionRequester;
import com.ss.union.game.sdk.permission.impl.PermissionRequesterImpl;

/**
 * 权限申请管理器
 */
public class PermissionManager {

    public static PermissionRequester getInstance() {
        return PermissionRequesterImpl.getInstance();
    }
}
