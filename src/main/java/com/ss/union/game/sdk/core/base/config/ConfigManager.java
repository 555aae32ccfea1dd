/*
 * Holds the latest settings object from the server and answers typed questions about it. Every
 * getter reads the field at call time, so a new update takes effect on the next call. Missing keys
 * give false or an empty string, as optBoolean and optString do. login_mode is one string, so at
 * most one of the silent, dialog and no-user checks is true.
 */
package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

/**
 * The SDK settings that the server hands out at init.
 */
public class ConfigManager {
    /**
     * Volatile so a replaced object is seen by other threads; it starts empty so getters work
     * before any update.
     */
    private static volatile JSONObject settings = new JSONObject();

    public static void updateSettings(JSONObject newSettings) {
        // Null is turned into an empty object, so getters never read a null field.
        settings = newSettings == null ? new JSONObject() : newSettings;
    }

    public static boolean isRealNameRequired() {
        return settings.optBoolean("real_name_required");
    }

    public static class LoginConfig {

        /**
         * Reads a key inside the one_key object; if that object is absent, every one-key id and
         * key comes back as an empty string.
         */
        private static String oneKey(String key) {
            JSONObject oneKey = settings.optJSONObject("one_key");
            return oneKey == null ? "" : oneKey.optString(key);
        }

        public static boolean isSilentLogin() {
            return "silent".equals(settings.optString("login_mode"));
        }

        public static boolean isDialogLogin() {
            return "dialog".equals(settings.optString("login_mode"));
        }

        public static boolean isNoUserLogin() {
            return "no_user".equals(settings.optString("login_mode"));
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return settings.optBoolean("toast_on_silent_fail");
        }

        public static boolean isUseNickNameSystem() {
            return settings.optBoolean("nickname_system");
        }

        public static String oneKeyCMAppID() {
            return oneKey("cm_app_id");
        }

        public static String getOneKeyCMAppKey() {
            return oneKey("cm_app_key");
        }

        public static String oneKeyCUAppID() {
            return oneKey("cu_app_id");
        }

        public static String getOneKeyCUAppKey() {
            return oneKey("cu_app_key");
        }

        public static String oneKeyCTAppID() {
            return oneKey("ct_app_id");
        }

        public static String getOneKeyCTAppKey() {
            return oneKey("ct_app_key");
        }
    }
}
