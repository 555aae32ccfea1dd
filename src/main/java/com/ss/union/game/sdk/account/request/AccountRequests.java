/*
 * Turns each account endpoint into a POST through send. send adds app_id and did, appends the
 * caller's key/value pairs and parses the answer's data object into a User. The login-style calls
 * pass results straight to a LoginRequestCallback. The query, unbind and close calls wrap a game
 * callback in Answer, which updates AccountSession where needed and passes failures on only when
 * the callback is non-null. Calls on the current account read the session token at the moment they
 * are made.
 */
package com.ss.union.game.sdk.account.request;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.net.RequestFactory;
import com.ss.union.game.sdk.common.net.http.base.request.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.request.ApiRequest;
import com.ss.union.game.sdk.common.net.http.base.request.BaseRequest;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.session.AccountSession;
import com.ss.union.game.sdk.net.response.NetResult;
import com.ss.union.game.sdk.support.util.ContextHolder;

import org.json.JSONObject;

/** The server's account calls; each answers with the user the server sends (null when it sends none). */
public class AccountRequests {

    /**
     * Sends only the app_id and did that send always adds.
     */
    public static void visitorLogin(LoginRequestCallback callback) {
        send("visitor_login", callback);
    }

    /**
     * Takes the token as an argument instead of reading AccountSession, unlike the calls below.
     */
    public static void autoLogin(String token, LoginRequestCallback callback) {
        send("auto_login", callback, "token", token);
    }

    public static void phoneLogin(String mobile, LoginRequestCallback callback) {
        send("phone_login", callback, "mobile", mobile);
    }

    /** Binds the session's visitor account to the mobile. */
    public static void bindPhone(String mobile, LoginRequestCallback callback) {
        // The session token is read at call time. The answered user goes to the caller, which in
        // PhoneDialog passes it to LoginManager as method 2.
        send("bind_phone", callback, "token", AccountSession.getToken(), "mobile", mobile);
    }

    /**
     * The answered user is handed to the caller as is; this method does not write it to the
     * session.
     */
    public static void updateNickName(String nickname, LoginRequestCallback callback) {
        send("nickname", callback, "token", AccountSession.getToken(), "nickname", nickname);
    }

    /**
     * A read-only call: the session is not changed, and with a null callback a success does
     * nothing.
     */
    public static void queryAccountInfo(final IQueryAccountInfoCallback callback) {
        send("info", new Answer(callback) {
            @Override
            void done(User user) {
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        }, "token", AccountSession.getToken());
    }

    /** The session user becomes the visitor the server answers with. */
    public static void unbindAccount(final IUnbindAccountCallback callback) {
        send("unbind", new Answer(callback) {
            @Override
            void done(User user) {
                // The session is updated before the callback runs, so the game already sees the
                // new user in AccountSession. An answer without data passes null here.
                AccountSession.setUser(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        }, "token", AccountSession.getToken());
    }

    /** A closed account leaves the session logged out and is no longer saved for auto login. */
    public static void closeAccount(final ICloseAccountCallback callback) {
        send("close", new Answer(callback) {
            @Override
            void done(User user) {
                // The session is cleared and the saved account removed before success is reported.
                // The user in the answer is ignored.
                AccountSession.setUser(null);
                AccountSession.removeLocalAccount(ContextHolder.getContext());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "token", AccountSession.getToken());
    }

    /** Hands failures to a game callback that may be null. */
    private abstract static class Answer implements LoginRequestCallback {
        /**
         * May be null; onFail checks before using it.
         */
        private final IFailCallback callback;

        Answer(IFailCallback callback) {
            this.callback = callback;
        }

        abstract void done(User user);

        @Override
        public void onSuccess(User user) {
            // Every success goes to done, where each call updates the session before telling the
            // game.
            done(user);
        }

        @Override
        public void onFail(int code, String msg) {
            // With a null callback, a failure is dropped without notice.
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }
    }

    /** Posts app_id, did and the key/value pairs to /game_sdk/account/{name}. */
    private static void send(String name, final LoginRequestCallback callback, String... params) {
        // For example, the name close posts to the current domain plus /game_sdk/account/close.
        ApiRequest request = RequestFactory.post("/game_sdk/account/" + name)
                .addParam("app_id", AppIdManager.lgAppID())
                .addParam("did", AppLogManager.getInstance().getDid());
        // params alternates keys and values, so its length must be even; an odd length makes
        // params[i + 1] throw. For example, bind_phone's four strings add token and mobile.
        for (int i = 0; i < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        request.execute(new ApiCallback() {
            @Override
            public void onNetSuccess(BaseRequest request, NetResult result) {
                super.onNetSuccess(request, result);
                // result.data is the whole JSON body parsed by BaseRequest; only its data object
                // becomes the User.
                JSONObject data = ((JSONObject) result.data).optJSONObject("data");
                // send's callback is used without a null check, so every caller must pass one.
                // Answer covers the game callbacks that may be null.
                callback.onSuccess(data == null ? null : User.fromJson(data));
            }

            @Override
            public void onNetError(BaseRequest request, NetResult result) {
                super.onNetError(request, result);
                // The code and message come from the failure NetResult that BaseRequest built.
                callback.onFail(result.getCode(), result.getDisplayMessage());
            }
        });
    }
}
