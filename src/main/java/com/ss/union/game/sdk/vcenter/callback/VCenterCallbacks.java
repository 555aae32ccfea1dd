/*
 * Holder for the callback that receives the yes/no auto-login intercept decision.
 */
package com.ss.union.game.sdk.vcenter.callback;

public class VCenterCallbacks {

    public interface InterceptCallback {
        void onResult(boolean intercept);
    }
}
