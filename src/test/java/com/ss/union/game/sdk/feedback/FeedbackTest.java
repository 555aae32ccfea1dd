/*
 * Exercises the user feedback feature against the test server's feedback routes. A user is logged
 * in first. The feedback dialog is then opened and filled, and the FeedbackApi calls are chained
 * so that each works on what earlier calls stored. Rec turns every asynchronous answer into
 * fields, and call blocks until one arrives. The last test points the SDK at other servers and
 * breaks init and network state to check the error codes.
 */
package com.ss.union.game.sdk.feedback;

import static com.ss.union.game.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.session.AccountSession;
import com.ss.union.game.sdk.feedback.api.*;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.module.*;
import com.ss.union.game.sdk.feedback.service.FeedbackServiceImpl;
import com.ss.union.game.sdk.support.util.ContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.function.Consumer;

import sdkserver.FeedbackRoutes;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Holds one answer from either callback type. On success it keeps the data. On failure it sets
     * error to the code and message joined with no space, e.g. "-4001" plus the message, and done
     * marks that an answer came.
     */
    static class Rec<T> implements ResultCallback<T>, LGUserFeedbackCallback {
        T data;
        String error;
        boolean done;

        public void onSuccess(T d) {
            data = d;
            done = true;
        }

        public void onError(int code, String message) {
            error = code + message;
            done = true;
        }

        /**
         * This sets error to "open" but leaves done false, so a test must not wait on done after a
         * successful open.
         */
        public void onOpenSuccess() {
            error = "open";
        }

        public void onOpenFail(int code, String message) {
            onError(code, message);
        }
    }

    /**
     * Uses a fresh Rec per call and waits on done, so a later call sees whatever the earlier call
     * stored on the server.
     */
    private static <T> Rec<T> call(Consumer<Rec<T>> request) {
        Rec<T> rec = new Rec<>();
        request.accept(rec);
        await(() -> rec.done);
        return rec;
    }

    private static void login() throws Exception {
        initSdk();
        // open_id u1 is the key under which FeedbackRoutes.threads keeps this user's threads, as
        // read later in the test.
        AccountSession.setUser(User.fromJson(new JSONObject().put("open_id", "u1").put("token", "t1")));
    }

    @Test
    public void openUserFeedbackShowsDialogAndSubmits() throws Exception {
        login();
        // Clears the user so the first open fails with -4001. The assert follows with no wait, so
        // that failure is reported synchronously.
        AccountSession.setUser(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec<Object> open = new Rec<>();
        FeedbackServiceImpl.getInstance().openUserFeedback(activity, open);
        assertEquals("-4001当前未登录，请先登录", open.error);
        login();
        FeedbackServiceImpl.getInstance().openUserFeedback(activity, open);
        assertEquals("open", open.error);
        await(() -> latestDialog() != null);
        ViewGroup view = latestDialog().findViewById(android.R.id.custom);
        // The type Spinner is the first child of the first child in the dialog's custom area. The
        // wait below lasts until it lists every question from FeedbackRoutes.
        Spinner types = (Spinner) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        await(() -> types.getCount() == FeedbackRoutes.QUESTIONS.length);
        // Content made only of whitespace is rejected with a toast, and the dialog stays open for
        // the next fill.
        fillDialog(" ");
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        fillDialog("进不去游戏", "13800000000");
        await(() -> !latestDialog().isShowing());
        org.json.JSONArray saved = FeedbackRoutes.threads.get("u1");
        JSONObject t = saved.getJSONObject(0);
        // One thread is stored, with the chosen type name, the content and the phone number.
        assertEquals("1 游戏问题 进不去游戏 13800000000",
                saved.length() + " " + t.get("feedback_type_name") + " " + t.get("content") + " " + t.get("mobile_phone"));
    }

    @Test
    public void callsWorkOnWhatEarlierCallsStored() throws Exception {
        login();
        // The null argument is the phone number's place, and a.png is the single image.
        call(c -> FeedbackApi.submitFeedback("充值问题", "没到账", null, "a.png", c));
        FeedbackThread thread = call(FeedbackApi::fetchThreads).data.get(0);
        assertEquals("充值问题 没到账 a.png", thread.feedbackType + " " + thread.content + " " + thread.images);
        // The reply leaves one thread with one unread reply, as the status "1 1" shows. Reading
        // the thread with fetchThread then marks the reply read, so unreadReplyCount drops to 0.
        call((Rec<Boolean> c) -> FeedbackApi.replyThread(thread.id, "补充", new String[]{"b.png", "c.png"}, c));
        LGFeedbackStatus status = call(FeedbackApi::fetchStatus).data;
        assertEquals("1 1", status.unreadThreadCount + " " + status.unreadReplyCount);
        FeedbackReply reply = call((Rec<FeedbackDetail> c) -> FeedbackApi.fetchThread(thread.id, c)).data.replies.get(0);
        // The two reply images come back joined by a comma, with no space: "b.png,c.png".
        assertEquals("补充 b.png,c.png", reply.content + " " + reply.images);
        assertEquals(0, call(FeedbackApi::fetchStatus).data.unreadReplyCount);
        call((Rec<Boolean> c) -> FeedbackApi.markHelpful(thread.id, true, c));
        assertTrue(call(FeedbackApi::fetchThreads).data.get(0).isHelpful);

        List<File> files = Arrays.asList(File.createTempFile("shot", ".png"), File.createTempFile("log", ".png"));
        // The second answer describes the second file: its content is the file name, and its image
        // URL ends in "/" plus that name.
        FeedbackReply image = call((Rec<List<FeedbackReply>> c) -> FeedbackApi.uploadImages(files, c)).data.get(1);
        assertEquals(files.get(1).getName(), image.content);
        assertTrue(image.images.endsWith("/" + image.content));
    }

    @Test
    public void guardsAndErrorAnswers() throws Exception {
        login();
        // A second local server that answers every path with status 200 and the body code 0,
        // message ok. The SDK is pointed at it through the lgsdk.domain system property.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"code\":0,\"message\":\"ok\"}".getBytes());
            ex.close();
        });
        other.start();
        String domain = LGUris.getCurrentDomain();
        System.setProperty("lgsdk.domain", "http://127.0.0.1:" + other.getAddress().getPort());
        Rec<?> ok = call((Rec<Boolean> c) -> FeedbackApi.markHelpful(1, true, c));
        Rec<?> submit = call(c -> FeedbackApi.submitFeedback("充值问题", "没到账", null, null, c));
        // A path under the normal server that does not exist gives HTTP 404. It is reported as
        // code 404 with message Not Found, hence "404Not Found".
        System.setProperty("lgsdk.domain", domain + "/none");
        Rec<?> http = call(FeedbackApi::fetchThreads);
        // The domain is restored and the extra server stopped before any assert, so the rest of
        // this test uses the normal server.
        System.setProperty("lgsdk.domain", domain);
        other.stop(0);
        // Both calls fail with code -202 and an empty message, since Rec joins code and message
        // and nothing follows the code.
        assertEquals("-202 -202", ok.error + " " + submit.error);
        assertEquals("404Not Found", http.error);

        // Reflection clears LGSDKCore.initSuccess and ContextHolder.context, so the SDK looks
        // uninitialised and the call is expected to fail with -204.
        Field init = LGSDKCore.class.getDeclaredField("initSuccess");
        init.setAccessible(true);
        init.set(null, false);
        Field context = ContextHolder.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        assertEquals("-204SDK还未初始化完成", call(FeedbackApi::fetchThreads).error);
        // Both are restored first. Then the active network is removed from the shadow
        // ConnectivityManager, so the next call fails with -205 and an empty message.
        init.set(null, true);
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("-205", call(FeedbackApi::fetchStatus).error);
    }
}
