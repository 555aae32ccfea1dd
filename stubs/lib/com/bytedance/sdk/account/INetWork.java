package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

/** Stand-in for the account sign-in library's network hook, which the app implements. */
public interface INetWork {
    String executeGet(int timeOut, String url) throws Exception;

    String executePost(int timeOut, String url, Map<String, String> params) throws Exception;

    int checkResponseException(Context context, Throwable e);
}
