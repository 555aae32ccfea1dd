/*
 * Stand-in for the account part of the SDK's game server (a plain stand-in, state in memory):
 * visitor, token and phone login, binding a visitor to a phone, account info, unbind, close, nickname.
 */
package sdkserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountRoutes {

    private static final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> visitors = new ConcurrentHashMap<>();
    private static final Map<String, String> mobiles = new ConcurrentHashMap<>();

    static void register() {
        for (final String name : new String[]{"visitor_login", "auto_login", "phone_login", "bind_phone", "info",
                "unbind", "close", "nickname"}) {
            SdkServer.route("/game_sdk/account/" + name, new SdkServer.Route() {
                @Override
                public Object handle(Map<String, String> params) throws SdkServer.Fail {
                    try {
                        return AccountRoutes.handle(name, params);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
    }

    static void reset() {
        accounts.clear();
        tokens.clear();
        visitors.clear();
        mobiles.clear();
    }

    private static Object handle(String name, Map<String, String> params) throws SdkServer.Fail, JSONException {
        String did = String.valueOf(params.get("did"));
        String mobile = String.valueOf(params.get("mobile"));
        String token = params.get("token");
        boolean badMobile = !mobile.matches("\\d{11}");
        switch (name) {
            case "visitor_login":
                if (!SdkServer.deviceAllowed(did)) {
                    throw new SdkServer.Fail(50000, "请先完成实名认证");
                }
                return login(visitors, did, "guest", did);
            case "phone_login":
                if (badMobile) {
                    throw new SdkServer.Fail(10002, "手机号格式不正确");
                }
                return login(mobiles, mobile, "phone", did);
            case "auto_login":
                return user(account(token).put("did", did), null);
            case "info":
                return user(account(token), token);
            case "nickname":
                JSONObject named = account(token);
                String nickname = params.get("nickname");
                if (nickname == null || nickname.trim().isEmpty()) {
                    throw new SdkServer.Fail(10005, "昵称不能为空");
                }
                return user(named.put("nickname", nickname), token);
            case "close":
                String id = account(token).getString("open_id");
                accounts.remove(id);
                tokens.values().removeAll(Collections.singleton(id));
                visitors.values().remove(id);
                mobiles.values().remove(id);
                return null;
            case "unbind":
                JSONObject bound = account(token);
                if (bound.getString("login_type").equals("guest")) {
                    throw new SdkServer.Fail(10003, "当前账号无需绑定");
                }
                mobiles.remove(bound.getString("mobile"));
                bound.remove("mobile");
                return user(bound.put("login_type", "guest"), token);
            default: // bind_phone
                JSONObject visitor = account(token);
                if (!visitor.getString("login_type").equals("guest")) {
                    throw new SdkServer.Fail(10003, "当前账号无需绑定");
                }
                if (badMobile) {
                    throw new SdkServer.Fail(10002, "手机号格式不正确");
                }
                if (mobiles.containsKey(mobile)) {
                    throw new SdkServer.Fail(10004, "该手机号已绑定其他账号");
                }
                visitors.values().remove(visitor.getString("open_id"));
                mobiles.put(mobile, visitor.getString("open_id"));
                return user(visitor.put("login_type", "phone").put("mobile", mobile).put("did", did), token);
        }
    }

    /** Logs in to the account that key names in index (made on first login) with a new token. */
    private static JSONObject login(Map<String, String> index, String key, String loginType, String did)
            throws JSONException {
        if (!index.containsKey(key)) {
            String id = UUID.randomUUID().toString();
            accounts.put(id, new JSONObject().put("open_id", id).put("login_type", loginType)
                    .put("mobile", "phone".equals(loginType) ? key : null));
            index.put(key, id);
        }
        return user(accounts.get(index.get(key)).put("did", did), null);
    }

    private static JSONObject account(String token) throws SdkServer.Fail {
        String id = tokens.get(String.valueOf(token));
        if (id == null) {
            throw new SdkServer.Fail(10001, "登录已过期，请重新登录");
        }
        return accounts.get(id);
    }

    /** The user JSON for the account and token; a null token hands out a new one. */
    private static JSONObject user(JSONObject account, String token) throws JSONException {
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(token, account.getString("open_id"));
        }
        JSONObject device = SdkServer.devices.get(account.optString("did"));
        return new JSONObject(account, new String[]{"open_id", "login_type", "nickname", "mobile"})
                .put("token", token).put("is_identify_validated", device != null && device.optBoolean("verified"))
                .put("is_login", true);
    }
}
