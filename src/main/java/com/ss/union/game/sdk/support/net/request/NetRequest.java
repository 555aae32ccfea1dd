/*
 * Builds and runs a blocking OkHttp call on the shared NetClient client. Subclasses fill the
 * insertion-ordered params and files maps through putParam and putFiles. build() turns them into
 * query parameters for GET, or for POST into a url-encoded form, or a multipart form once any file
 * key has been put. execute() copies the status, headers and whole body, decoded as UTF-8 text,
 * into a NetResponse and closes the ResponseStream whether reading succeeds or throws.
 */
package com.ss.union.game.sdk.support.net.request;

import com.ss.union.game.sdk.net.response.ResponseStream;
import com.ss.union.game.sdk.support.net.NetClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A synchronous request: GET with query parameters, or POST as a form, multipart when it has files.
 */
public class NetRequest {
    public final String url;
    protected final boolean post;
    /**
     * Insertion order is kept, so parameters go out in the order they were first put; putting a
     * key again replaces its value but keeps its original position.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, List<File>> files = new LinkedHashMap<>();

    public NetRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public static class NetResponse {
        public int code;
        public String message;
        public String body;
        public Map<String, String> headers = new HashMap<>();
    }

    protected void putParam(String key, String value) {
        // A null value is stored as an empty string, so every builder in build() gets a non-null
        // value.
        params.put(key, value == null ? "" : value);
    }

    protected void putFiles(String key, List<File> list) {
        // A null list is stored as an empty list, which still makes files non-empty and so
        // switches a POST to multipart even with no file parts.
        files.put(key, list == null ? new ArrayList<File>() : list);
    }

    private Request build() {
        // A GET sends only params as query parameters; any entries in files are ignored.
        if (!post) {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        RequestBody body;
        // The choice follows the key count, not the file count: a key mapped to an empty list
        // still counts.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    // Each file of a key becomes its own part under that same key, named by the
                    // file name and typed as raw octet-stream.
                    multipart.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                }
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    public NetResponse execute() throws IOException {
        // Only transport failures throw IOException; any HTTP status, including error codes, comes
        // back as a normal NetResponse.
        okhttp3.Response response = NetClient.client().newCall(build()).execute();
        ResponseStream stream = new ResponseStream(response);
        try {
            NetResponse result = new NetResponse();
            result.code = response.code();
            result.message = response.message();
            // response.header(name) returns the last value, so a header sent several times keeps
            // only one value here.
            for (String name : response.headers().names()) {
                result.headers.put(name, response.header(name));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = stream.getStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            result.body = out.toString("UTF-8");
            return result;
        } finally {
            stream.close();
        }
    }
}
