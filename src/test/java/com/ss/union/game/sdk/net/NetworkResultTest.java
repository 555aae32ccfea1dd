/*
 * Checks the SDK's network result handling in four ways. NetResult turns codes into display
 * messages. Real requests to the test server end up as NetResults. ResponseStream unzips gzip
 * bodies. TncInterceptor moves requests between hosts once TncUtils is initialised. The routing
 * test stacks a fake network interceptor behind TncInterceptor, so each request's host and outcome
 * can be controlled and recorded without a network.
 */
package com.ss.union.game.sdk.net;

import static com.ss.union.game.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.net.RequestFactory;
import com.ss.union.game.sdk.common.net.http.base.request.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.net.response.ResponseStream;
import com.ss.union.game.sdk.net.tnc.TncInterceptor;
import com.ss.union.game.sdk.net.tnc.TncUtils;
import com.ss.union.game.sdk.support.net.NetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkResultTest {

    /**
     * Passes the helper's altCode second, message third and code fifth to the constructor, with
     * fallback message "default" and a single Content-Type header.
     */
    private static NetResult<Object, BaseRequest> result(int code, String message, int altCode) {
        return new NetResult<>(null, altCode, message, "u", code, "default", null,
                Collections.singletonMap("Content-Type", "json"), null);
    }

    @Test
    public void codesAndMessages() {
        // Code 10000 is success, shown as "success".
        assertTrue(result(10000, null, 0).isSuccess());
        assertEquals("success", result(10000, null, 0).getDisplayMessage());
        // With code 10006 and altCode 404, getCode returns the altCode 404, isAltCode is true and
        // the given message is shown.
        NetResult<Object, BaseRequest> http = result(10006, "Not Found", 404);
        assertEquals(404, http.getCode());
        assertTrue(http.isAltCode());
        assertEquals("Not Found", http.getDisplayMessage());
        // With an empty message, the generic retry text is shown with 10006 appended, not the 500.
        assertEquals("网络请求失败，请重试(10006)", result(10006, "", 500).getDisplayMessage());
        // withError turns a success into business error 40001 with message bad. That error asks
        // for a retry and is no longer a success.
        NetResult<Object, BaseRequest> business = result(10000, null, 0).withError(40001, "bad", "detail");
        assertEquals(40001, business.getCode());
        assertTrue(business.isRetryRequired());
        assertFalse(business.isSuccess());
        assertEquals("bad", business.getDisplayMessage());
        // With code 1 and no message, the generic text is shown with 100017 appended, not the 1.
        assertEquals("网络请求失败，请重试(100017)", result(10000, null, 0).withError(1, null, null).getDisplayMessage());
        // 10002 gives the no-network text, while 10003 to 10005 each give the generic text with
        // their own code.
        assertEquals("网络异常，请保持网络连接畅通，再重新操作", result(10002, null, 0).getDisplayMessage());
        for (int code = 10003; code <= 10005; code++) {
            assertEquals("网络请求失败，请重试(" + code + ")", result(code, null, 0).getDisplayMessage());
        }
        assertEquals(10001, result(10001, null, 0).getCode());
        // 10001 keeps its code. An unknown code such as 123 falls back to the default message
        // passed in.
        assertEquals("default", result(123, null, 0).getDisplayMessage());
        // getHeader matches the name exactly, so "content-type" misses "Content-Type", while
        // getHeaderIgnoreCase finds it. An empty name finds nothing.
        assertNull(result(10000, null, 0).getHeader("content-type"));
        assertEquals("json", result(10000, null, 0).getHeaderIgnoreCase("content-type"));
        assertNull(result(10000, null, 0).getHeaderIgnoreCase(""));
    }

    @Test
    public void apiAnswersBecomeNetResults() throws Exception {
        SdkServer.start();
        final List<NetResult> results = new ArrayList<>();
        // Both paths add to results, so each wait counts answers of either kind.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onNetSuccess(BaseRequest request, NetResult result) {
                results.add(result);
            }

            @Override
            public void onNetError(BaseRequest request, NetResult result) {
                results.add(result);
            }
        };
        // An unknown path comes back as HTTP 404 with isAltCode set.
        RequestFactory.get("/no/such/path").execute(callback);
        await(() -> results.size() == 1);
        assertEquals(404, results.get(0).getCode());
        assertTrue(results.get(0).isAltCode());
        // An empty name sent to the verify route is answered with business code 40001 and the
        // server's message.
        RequestFactory.post("/game_sdk/real_name/verify").addParam("name", "").execute(callback);
        await(() -> results.size() == 2);
        assertEquals(40001, results.get(1).getCode());
        assertEquals("姓名或身份证号不正确", results.get(1).getDisplayMessage());
    }

    @Test
    public void responseStreamUnzipsGzipOnly() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write("hello".getBytes("UTF-8"));
        gzip.close();
        // The encoding given is "GZIP" in capitals and still unzips, so the encoding check ignores
        // case. With no header, the body passes through as is.
        assertEquals("hello", read(response(200, "GZIP", zipped.toByteArray())));
        assertEquals("plain", read(response(200, null, "plain".getBytes("UTF-8"))));
    }

    /**
     * The Content-Encoding header is added only when encoding is non-null. That is how the plain
     * case gets no header at all.
     */
    private static Response response(int code, String encoding, byte[] body) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://h/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("m").body(ResponseBody.create(null, body));
        return encoding == null ? builder.build() : builder.header("Content-Encoding", encoding).build();
    }

    /**
     * Reads the stream in 64-byte chunks until read returns -1, closes it and decodes the bytes as
     * UTF-8.
     */
    private static String read(Response response) throws IOException {
        ResponseStream stream = new ResponseStream(response);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        for (int n; (n = stream.getStream().read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return out.toString("UTF-8");
    }

    @Test
    public void tncRoutesAfterInit() throws Exception {
        // Resetting TncUtils.initialized makes routing start off, whatever an earlier test in this
        // JVM left behind.
        Field initialized = TncUtils.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        final List<String> sent = new ArrayList<>();
        final int[] status = {500};
        // TncInterceptor runs first. The second interceptor stands in for the network: it records
        // the host each request reaches and answers with status[0], or throws IOException when
        // status[0] is 0.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TncInterceptor("token"))
                .addInterceptor(chain -> {
                    sent.add(chain.request().url().host());
                    if (status[0] == 0) {
                        throw new IOException("down");
                    }
                    return response(status[0], null, new byte[0]).newBuilder().request(chain.request()).build();
                }).build();
        String main = "https://main.tnc.example/api";
        // Before init, even a 500 moves nothing: the next request, sent[1], still goes to main.
        assertEquals(500, client.newCall(new Request.Builder().url(main).build()).execute().code());
        client.newCall(new Request.Builder().url(main).build()).execute();
        assertEquals("main.tnc.example", sent.get(1));

        // After init, one 500 call and two 200 calls follow. The fifth recorded request, sent[4],
        // has been routed to backup-a.
        TncUtils.init(RuntimeEnvironment.getApplication(), "token");
        assertEquals(500, client.newCall(new Request.Builder().url(main).build()).execute().code());
        status[0] = 200;
        client.newCall(new Request.Builder().url(main).build()).execute();
        client.newCall(new Request.Builder().url(main).build()).execute();
        assertEquals("backup-a.tnc.example", sent.get(4));
        // An IOException on backup-a still reaches the caller unchanged.
        status[0] = 0;
        try {
            client.newCall(new Request.Builder().url(main).build()).execute();
            throw new AssertionError("the error is rethrown");
        } catch (IOException expected) {
            assertEquals("down", expected.getMessage());
        }
        status[0] = 200;
        // After that failure the next request, sent[6], goes to backup-b. A URL on another host is
        // sent unchanged.
        client.newCall(new Request.Builder().url(main).build()).execute();
        client.newCall(new Request.Builder().url("http://other.example/x").build()).execute();
        assertEquals("backup-b.tnc.example", sent.get(6));
        assertEquals("other.example", sent.get(7));
        // The shared NetClient must have TncInterceptor first in its chain.
        assertSame(TncInterceptor.class, NetClient.client().interceptors().get(0).getClass());
    }
}
