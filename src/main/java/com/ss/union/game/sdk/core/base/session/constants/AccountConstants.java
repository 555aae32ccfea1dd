/*
 * The JSON settings string for the sign-in library, and the login types with the strings compared
 * against a user's login_type.
 */
package com.ss.union.game.sdk.core.base.session.constants;

public class AccountConstants {
    /** Settings handed to the account sign-in library. */
    public static final String SETTINGS_CONFIG = "{\"login_methods\":[\"one_key\",\"phone\"],\"multi_login\":false}";

    public enum LoginType {
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_PHONE("phone");

        private final String value;

        LoginType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
