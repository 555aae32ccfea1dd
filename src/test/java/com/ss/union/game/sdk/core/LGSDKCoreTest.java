/*
 * Checks LGSDKCore initialisation against the test server. A running server gives success and
 * login settings read from it, while a stopped one gives failure code 10001 through the callback.
 */
package com.ss.union.game.sdk.core;

import static com.ss.union.game.sdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LGSDKCoreTest {

    @Test
    public void initLoadsSettingsFromServer() throws Exception {
        // The asserts follow with no wait, so initSdk must return only after init has finished.
        SdkTestSupport.initSdk();
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertTrue(ConfigManager.LoginConfig.isSilentLogin());
        assertEquals("cm-app", ConfigManager.LoginConfig.oneKeyCMAppID());
    }

    @Test
    public void initFailsWithServerStopped() throws Exception {
        // With the server stopped, onInitSuccess throws, so a success would fail the test instead
        // of passing unnoticed.
        SdkServer.stop();
        final int[] code = {0};
        LGSDKCore.init(RuntimeEnvironment.getApplication(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
                throw new AssertionError("no server, no success");
            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
                code[0] = errorCode;
            }
        });
        // code starts at 0, so the wait ends on the first failure answer.
        await(() -> code[0] != 0);
        assertEquals(10001, code[0]);
    }
}
