package com.ss.union.game.sdk.core.base.account.model;

/**
 * The account saved on the device for the next auto login; invalid once its token is refused.
 */
public class LocalAccount {
    public User info;
    public boolean valid = true;
}
