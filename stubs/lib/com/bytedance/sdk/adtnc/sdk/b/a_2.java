package com.bytedance.sdk.adtnc.sdk.b;

import android.content.Context;

/**
 * Stand-in for the traffic routing library's configuration: the context, the token, the hosts a
 * token may move between, whether routing is on, and the index of the host to start on.
 */
public abstract class a_2 {
    public abstract Context a();

    public abstract String c();

    public abstract String[] g();

    public abstract boolean b();

    public abstract int d();
}
