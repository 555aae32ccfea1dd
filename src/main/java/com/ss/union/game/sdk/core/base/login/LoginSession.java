/*
 * Answers login questions from AccountSession. When nobody is logged in, the open id and the token
 * come back as empty strings rather than null.
 */
package com.ss.union.game.sdk.core.base.login;

import com.ss.union.game.sdk.core.base.session.AccountSession;

/**
 * Read-only view of the login session that AccountSession keeps.
 */
public class LoginSession {

    public static boolean isLoggedIn() {
        return AccountSession.isLogin();
    }

    public static String getOpenId() {
        return AccountSession.isLogin() ? AccountSession.getUser().open_id : "";
    }

    public static String getLoginToken() {
        return AccountSession.isLogin() ? AccountSession.getToken() : "";
    }
}
