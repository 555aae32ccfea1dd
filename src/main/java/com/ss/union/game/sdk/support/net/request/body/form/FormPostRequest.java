/*
 * POST-only request whose chainable addParam stores each value through putParam, turning null into
 * an empty string.
 */
package com.ss.union.game.sdk.support.net.request.body.form;

import com.ss.union.game.sdk.support.net.request.NetRequest;

public class FormPostRequest extends NetRequest {

    public FormPostRequest(String url) {
        super(url, true);
    }

    public FormPostRequest addParam(String key, String value) {
        putParam(key, value);
        return this;
    }
}
