/*
 * Wraps the feedback HTTP endpoints as static calls that each report one outcome to a
 * ResultCallback. Most methods first pass isNotReady, which checks the network and then SDK
 * initialization and reports any failure itself. They then build a POST carrying the app id plus
 * the login session's open id and token. Each request gets an anonymous ApiCallback whose raw
 * onNetError and onNetSuccess cast the request and forward to typed handleError and handleSuccess
 * methods. Except in fetchQuestions, a success response counts only when the body's message field
 * equals "success", otherwise -202 is reported. Accepted payloads are parsed into feedback model
 * objects before onSuccess.
 */
package com.ss.union.game.sdk.feedback.api;

import com.ss.union.game.sdk.common.net.RequestFactory;
import com.ss.union.game.sdk.common.net.http.base.request.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.request.ApiRequest;
import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;
import com.ss.union.game.sdk.common.net.http.base.request.GetRequest;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.support.util.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.login.LoginSession;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackQuestion;
import com.ss.union.game.sdk.feedback.module.FeedbackReply;
import com.ss.union.game.sdk.feedback.module.FeedbackThread;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackApi {

    /**
     * 获取反馈线程详情
     *
     * @param threadId 线程 ID
     * @param callback 请求回调
     */
    public static void fetchThread(long threadId, final ResultCallback<FeedbackDetail> callback) {
        // A readiness failure has already been reported through the callback, so the method only
        // returns and no request is built or sent.
        if (isNotReady(callback)) {
            return;
        }

        // Sent as a POST carrying the session's open id and login token, so a logged-in session is
        // expected; the thread id travels as its decimal string.
        RequestFactory.post(ApiPath.FETCH_THREAD)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .addParam("thread_id", String.valueOf(threadId))
                .execute(new ApiCallback() {
                    // On a transport or server failure, the code and display message from the
                    // NetResult are passed through to the caller unchanged.
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        String message = result.data.optString("message");
                        // Calling equals on the literal means a missing message, which optString
                        // turns into an empty string, counts as failure instead of throwing; the
                        // caller then gets -202 with an empty message.
                        if (!"success".equals(message)) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }

                        FeedbackDetail data = new FeedbackDetail();
                        // The data field is read as a string and parsed by FeedbackDetail itself;
                        // optString yields an empty string when the field is absent.
                        data.fromJson(result.data.optString("data"));
                        callback.onSuccess(data);
                    }

                    // The base callback hands back an untyped request and result. The cast to
                    // ApiRequest relies on this callback being attached only to the ApiRequest
                    // built above, and it routes to the typed handler.
                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 回复反馈线程
     */
    public static void replyThread(long id, String content, String[] images, final ResultCallback<Boolean> callback) {
        if (isNotReady(callback)) {
            return;
        }

        // Kept in a local so that the optional images parameter can be added conditionally before
        // execute.
        ApiRequest request = RequestFactory.post(ApiPath.REPLY_THREAD)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .addParam("thread_id", String.valueOf(id))
                .addParam("content", content);
        // When images is null the parameter is left out entirely rather than sent empty; a
        // non-null array is sent as one comma-joined string.
        if (images != null) {
            request.addParam("images", joinImages(images));
        }

        // Uses the same pattern as fetchThread: the raw net callbacks cast the request and forward
        // to the typed handlers below.
        request.execute(new ApiCallback() {
            public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                if (callback != null) {
                    callback.onError(result.getCode(), result.getDisplayMessage());
                }
            }

            public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                String message = result.data.optString("message");
                if (!"success".equals(message)) {
                    if (callback != null) {
                        callback.onError(-202, "");
                    }
                    return;
                }

                if (callback != null) {
                    // The reply body is not parsed; true only signals that the server answered
                    // with a success message.
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onNetError(BaseRequest request, NetResult result) {
                handleError((ApiRequest) request, result);
            }

            @Override
            public void onNetSuccess(BaseRequest request, NetResult result) {
                handleSuccess((ApiRequest) request, result);
            }
        });
    }

    /**
     * 标记反馈是否有帮助
     */
    public static void markHelpful(final long id, final boolean state, final ResultCallback<Boolean> callback) {
        if (isNotReady(callback)) {
            return;
        }

        // is_helpful goes out as the string true or false, produced by String.valueOf(boolean).
        RequestFactory.post(ApiPath.MARK_HELPFUL)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .addParam("thread_id", String.valueOf(id))
                .addParam("is_helpful", String.valueOf(state))
                .execute(new ApiCallback() {
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        String message = result.data.optString("message");
                        if (!"success".equals(message)) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 获取反馈选项
     *
     * @param callback 请求回调
     */
    public static void fetchQuestions(final ResultCallback<FeedbackQuestion> callback) {
        // Unlike most calls here, this GET skips isNotReady and sends only the app id, as a query
        // parameter, with no session fields.
        RequestFactory.get(ApiPath.QUESTIONS)
                .addQueryParam("app_id", AppIdManager.lgAppID())
                .execute(new ApiCallback() {
                    public void handleError(GetRequest request, NetResult<JSONObject, GetRequest> result) {
                        // The base ApiCallback handling runs before the caller is told, on both
                        // the error and the success path.
                        super.onNetError(request, result);
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(GetRequest request, NetResult<JSONObject, GetRequest> result) {
                        super.onNetSuccess(request, result);
                        // With no callback the response is not parsed at all.
                        if (callback != null) {
                            JSONArray dataArray = result.data.optJSONArray("data");
                            // There is no message check here: any response whose data field is a
                            // JSON array is parsed, and a missing or non-array data field reports
                            // 10007 with an empty message.
                            if (dataArray != null) {
                                FeedbackQuestion question = new FeedbackQuestion();
                                question.fromJson(dataArray);
                                callback.onSuccess(question);
                            } else {
                                callback.onError(10007, "");
                            }
                        }
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((GetRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((GetRequest) request, result);
                    }
                });

    }

    /**
     * 提交反馈
     *
     * @param feedbackType 反馈类型
     * @param content      反馈内容
     * @param mobile       联系方式
     * @param images       反馈图片
     * @param callback     回调
     */
    public static void submitFeedback(String feedbackType, String content, String mobile, String images, final ResultCallback callback) {
        // Also sent without isNotReady. A null mobile or images becomes an empty string, so both
        // parameters are always present; images is a single pre-joined string, unlike
        // replyThread's array.
        RequestFactory.post(ApiPath.SUBMIT_FEEDBACK)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .addParam("feedback_type_name", feedbackType)
                .addParam("content", content)
                .addParam("mobile_phone", mobile == null ? "" : mobile)
                .addParam("images", images == null ? "" : images)
                .execute(new ApiCallback() {
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        // Only the success path runs the base handling first; the error path goes
                        // straight to the caller.
                        super.onNetSuccess(request, result);
                        if (!"success".equals(result.data.optString("message"))) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }
                        if (callback != null) {
                            // Success carries no payload, so the raw ResultCallback receives null.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param images   图片文件
     * @param callback 上传结果回调
     */
    public static void uploadImages(List<File> images, final ResultCallback<List<FeedbackReply>> callback) {
        // Checked before any file is attached, so when the network is unavailable nothing is sent.
        if (isNotReady(callback)) {
            return;
        }
        // addFiles attaches the given list of files under the images field alongside the session
        // parameters.
        RequestFactory.post(ApiPath.UPLOAD_IMAGES)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .addFiles("images", images)
                .execute(new ApiCallback() {
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        String message = result.data.optString("message");
                        if (!"success".equals(message)) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }

                        List<FeedbackReply> replies = new ArrayList<>();
                        try {
                            // optJSONArray returns null when data is missing or not an array;
                            // array.length() then throws, and the catch turns that into
                            // onError(-1, message).
                            JSONArray array = result.data.optJSONArray("data");
                            // Each element becomes one FeedbackReply in server order; an empty
                            // array gives an empty list passed to onSuccess.
                            for (int i = 0; i < array.length(); i++) {
                                FeedbackReply reply = new FeedbackReply();
                                reply.fromJson(array.optJSONObject(i));
                                replies.add(reply);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // The exception's message, which may be null, is passed as the
                                // display message with code -1.
                                callback.onError(-1, e.getMessage());
                            }
                            return;
                        }

                        callback.onSuccess(replies);
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 获取反馈统计
     */
    public static void fetchStatus(final ResultCallback<LGFeedbackStatus> callback) {
        if (isNotReady(callback)) {
            return;
        }

        // Only the session fields are sent; the unread counts come back under data.
        RequestFactory.post(ApiPath.FETCH_STATUS)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .execute(new ApiCallback() {
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        // As in fetchQuestions, the base ApiCallback handling runs first on both
                        // paths of this call.
                        super.onNetError(request, result);
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        super.onNetSuccess(request, result);
                        String message = result.data.optString("message");
                        if (!"success".equals(message)) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }

                        try {
                            // A missing data object makes optJSONObject return null, so the
                            // following optInt throws and the catch reports -1.
                            JSONObject dataObject = result.data.optJSONObject("data");
                            // optInt yields 0 for a missing count, so a data object holding only
                            // unread_thread_count 3 gives a status of 3 threads and 0 replies.
                            int newThreadCount = dataObject.optInt("unread_thread_count");
                            int newReplyCount = dataObject.optInt("unread_reply_count");
                            // The counts are passed to LGFeedbackStatus in the order thread count,
                            // then reply count.
                            LGFeedbackStatus data = new LGFeedbackStatus(newThreadCount, newReplyCount);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 获取反馈线程列表
     *
     * @param callback 请求回调
     */
    public static void fetchThreads(final ResultCallback<List<FeedbackThread>> callback) {
        if (isNotReady(callback)) {
            return;
        }

        RequestFactory.post(ApiPath.FETCH_THREADS)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("open_id", LoginSession.getOpenId())
                .addParam("login_token", LoginSession.getLoginToken())
                .execute(new ApiCallback() {
                    public void handleError(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        if (callback != null) {
                            callback.onError(result.getCode(), result.getDisplayMessage());
                        }
                    }

                    public void handleSuccess(ApiRequest request, NetResult<JSONObject, ApiRequest> result) {
                        String message = result.data.optString("message");
                        if (!"success".equals(message)) {
                            if (callback != null) {
                                callback.onError(-202, "");
                            }
                            return;
                        }

                        try {
                            // The threads sit two levels deep, under data.threads; a missing data
                            // object throws inside the try and becomes onError(-1, ...).
                            JSONArray dataArray = result.data.optJSONObject("data").optJSONArray("threads");
                            // FeedbackThread.fromJsonArray builds the list, and any exception it
                            // throws is reported as -1 rather than escaping the network callback.
                            List<FeedbackThread> threads = FeedbackThread.fromJsonArray(dataArray);
                            if (callback != null) {
                                callback.onSuccess(threads);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(-1, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onNetError(BaseRequest request, NetResult result) {
                        handleError((ApiRequest) request, result);
                    }

                    @Override
                    public void onNetSuccess(BaseRequest request, NetResult result) {
                        handleSuccess((ApiRequest) request, result);
                    }
                });
    }

    /**
     * 将图片地址用逗号拼接成字符串
     *
     * @param images 图片地址
     * @return 字符串
     */
    private static String joinImages(String[] images) {
        // The separator is added only between elements: a.png and b.png give "a.png,b.png", a
        // single element gets no comma, and an empty array gives an empty string.
        StringBuilder imageBuilder = new StringBuilder();
        for (int i = 0; i < images.length; i++) {
            imageBuilder.append(images[i]);
            if (i < images.length - 1) {
                imageBuilder.append(",");
            }
        }
        return imageBuilder.toString();
    }

    /**
     * 检查网络和 SDK 状态，任一不可用时回调错误
     *
     * @return 未就绪时返回 true
     */
    protected static <T> boolean isNotReady(ResultCallback<T> callback) {
        // The short-circuit order matters: the network is checked first, so when offline only -205
        // is reported and the SDK check never runs. Each check calls onError itself, so callers
        // just return on true.
        return isNetworkUnavailable(callback) || isSdkNotInitialized(callback);
    }

    /**
     * 检查网络状态，网络不可用时回调错误
     *
     * @return 网络不可用时返回 true
     */
    protected static <T> boolean isNetworkUnavailable(ResultCallback<T> callback) {
        // Reports -205 with an empty message when the network is unavailable.
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onError(-205, "");
            return true;
        }
        return false;
    }

    /**
     * 检查 SDK 是否初始化成功，未初始化时回调错误
     *
     * @return SDK 未初始化时返回 true
     */
    protected static <T> boolean isSdkNotInitialized(ResultCallback<T> callback) {
        // Reports -204 with a fixed message when SDK initialization has not succeeded.
        if (!LGSDKCore.isSdkInitSuccess()) {
            callback.onError(-204, "SDK还未初始化完成");
            return true;
        }
        return false;
    }
}
