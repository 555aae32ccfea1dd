/*
 * String constants that label debug detection records by area and by whether a check passed or
 * failed.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

public class LGDetectionConstant {

    public static class DetectionType {
        public static final String ACCOUNT = "account";
        public static final String INIT = "init";
    }

    public static class DetectionState {
        public static final String PASS = "pass";
        public static final String FAIL = "fail";
    }
}
