/*
 * Pairs an account result code with its display message. The only entry, UN_LOGIN, uses -206 for
 * the logged-out state.
 */
package com.ss.union.game.sdk.account.result;

public enum AccountResultCode {
    UN_LOGIN(-206, "当前为未登录状态");

    private final int code;
    private final String message;

    AccountResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
