/*
 * Told each time the login dialog is shown.
 */
package com.ss.union.game.sdk.account.callback;

public interface ILoginBoxPopCallBack {
    void onLoginBoxPop();
}
