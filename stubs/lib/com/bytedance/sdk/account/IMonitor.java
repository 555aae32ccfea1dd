package com.bytedance.sdk.account;

/** Stand-in for the account sign-in library's network monitor (none is used here). */
public interface IMonitor {
}
