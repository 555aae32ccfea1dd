package com.bytedance.sdk.account.platform.onekey;

/** Stand-in for the one-key login library's service initialiser: it carries its config. */
public class OnekeyLoginServiceIniter {
    public final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }
}
