// Stand-in for the game server's feedback calls (the 8 ApiPath paths): the feedback types, and each
// user's threads (by open_id) with their replies and unread reply counts, in memory.
package sdkserver;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.feedback.api.ApiPath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedbackRoutes {
    /** The feedback types the server offers. */
    public static final String[] QUESTIONS = {"游戏问题", "充值问题", "账号问题", "其他"};
    /** Threads by open_id: {id, feedback_type_name, content, ..., unread_reply_count, replies}. */
    public static final Map<String, JSONArray> threads = new ConcurrentHashMap<>();
    private static long nextId;

    public static synchronized void reset() {
        threads.clear();
        nextId = 1;
    }

    public static void register() {
        SdkServer.route(ApiPath.QUESTIONS, new SdkServer.Route() {
            @Override
            public Object handle(Map<String, String> params) {
                return new JSONArray(java.util.Arrays.asList(QUESTIONS));
            }
        });
        route(ApiPath.SUBMIT_FEEDBACK, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws JSONException {
                JSONObject thread = item(p.get("content"), p.get("images"))
                        .put("feedback_type_name", p.get("feedback_type_name"))
                        .put("mobile_phone", p.get("mobile_phone")).put("is_helpful", false)
                        .put("unread_reply_count", 0).put("replies", new JSONArray());
                list.put(thread);
                return thread;
            }
        });
        route(ApiPath.FETCH_THREADS, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws JSONException {
                return new JSONObject().put("threads", list);
            }
        });
        route(ApiPath.FETCH_THREAD, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws SdkServer.Fail, JSONException {
                return thread(p, list).put("unread_reply_count", 0);
            }
        });
        route(ApiPath.REPLY_THREAD, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws SdkServer.Fail, JSONException {
                JSONObject thread = thread(p, list);
                JSONObject reply = item(p.get("content"), p.get("images"));
                thread.getJSONArray("replies").put(reply);
                thread.put("unread_reply_count", thread.optInt("unread_reply_count") + 1);
                return reply;
            }
        });
        route(ApiPath.MARK_HELPFUL, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws SdkServer.Fail, JSONException {
                return thread(p, list).put("is_helpful", Boolean.parseBoolean(p.get("is_helpful")));
            }
        });
        route(ApiPath.UPLOAD_IMAGES, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws JSONException {
                JSONArray images = new JSONArray();
                for (String name : String.valueOf(p.get("images")).split(",")) {
                    images.put(item(name, LGUris.getCurrentDomain() + "/feedback_images/" + name));
                }
                return images;
            }
        });
        route(ApiPath.FETCH_STATUS, new Handler() {
            @Override
            Object handle(Map<String, String> p, JSONArray list) throws JSONException {
                int unreadThreads = 0;
                int unreadReplies = 0;
                for (int i = 0; i < list.length(); i++) {
                    int unread = list.getJSONObject(i).optInt("unread_reply_count");
                    unreadThreads += unread > 0 ? 1 : 0;
                    unreadReplies += unread;
                }
                return new JSONObject().put("unread_thread_count", unreadThreads).put("unread_reply_count", unreadReplies);
            }
        });
    }

    /** A route on the caller's threads (by open_id), run under the class lock. */
    private abstract static class Handler {
        abstract Object handle(Map<String, String> params, JSONArray list) throws SdkServer.Fail, JSONException;
    }

    private static void route(String path, final Handler handler) {
        SdkServer.route(path, new SdkServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws SdkServer.Fail {
                synchronized (FeedbackRoutes.class) {
                    String openId = String.valueOf(params.get("open_id"));
                    if (!threads.containsKey(openId)) {
                        threads.put(openId, new JSONArray());
                    }
                    try {
                        return handler.handle(params, threads.get(openId));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }

    private static JSONObject thread(Map<String, String> params, JSONArray list) throws SdkServer.Fail {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.optJSONObject(i).optLong("id")).equals(params.get("thread_id"))) {
                return list.optJSONObject(i);
            }
        }
        throw new SdkServer.Fail(40004, "反馈不存在");
    }

    private static JSONObject item(String content, String images) throws JSONException {
        return new JSONObject().put("id", nextId++).put("content", content).put("images", images)
                .put("create_time", System.currentTimeMillis());
    }
}
