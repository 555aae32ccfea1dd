/*
 * Pairs a permission name with tip text that is shown only when non-empty.
 */
package com.ss.union.game.sdk.permission.model;

public class PermissionRequest {
    public String permission;
    public String tips;
}
