package com.ss.union.game.sdk.common.net.http.base.request;

import java.io.File;
import java.util.List;

/**
 * A POST call: form fields, multipart when files are added.
 */
public class ApiRequest extends BaseRequest {

    public ApiRequest(String url) {
        super(url, true);
    }

    public ApiRequest addParam(String key, String value) {
        putParam(key, value);
        return this;
    }

    public ApiRequest addFiles(String key, List<File> files) {
        putFiles(key, files);
        return this;
    }
}
