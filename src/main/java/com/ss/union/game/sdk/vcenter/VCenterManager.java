/*
 * Eager singleton whose auto-login check answers at once on the caller's thread: true only when
 * DanJuanUtils reports a virtual-app host.
 */
package com.ss.union.game.sdk.vcenter;

import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.vcenter.callback.VCenterCallbacks;

public class VCenterManager {
    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    /** Only a virtual-app host intercepts auto login. */
    public void checkAutoLoginIntercept(VCenterCallbacks.InterceptCallback callback) {
        callback.onResult(DanJuanUtils.isRunningDanJuanVirtual());
    }
}
