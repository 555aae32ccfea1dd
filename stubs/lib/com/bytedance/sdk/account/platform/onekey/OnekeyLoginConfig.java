/*
 * Stores each carrier's pair without any check; toString prints an unset carrier as null.
 */
package com.bytedance.sdk.account.platform.onekey;

import java.util.Arrays;

/** Stand-in for the one-key login library's config: the monitor and each carrier's {app id, app key}. */
public class OnekeyLoginConfig {
    public final IOnekeyMonitor monitor;
    public String[] cm;
    public String[] cu;
    public String[] ct;

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.monitor = monitor;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        cm = new String[]{appId, appKey};
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        cu = new String[]{appId, appKey};
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        ct = new String[]{appId, appKey};
        return this;
    }

    @Override
    public String toString() {
        return "CM " + Arrays.toString(cm) + ", CU " + Arrays.toString(cu) + ", CT " + Arrays.toString(ct);
    }
}
