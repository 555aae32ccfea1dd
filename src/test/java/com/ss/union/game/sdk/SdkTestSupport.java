/*
 * Helpers that drive the main looper from the test thread. await repeats idle, check and a 5 ms
 * sleep until its condition holds, and fails after 5 s. initSdk starts the server, resets its
 * state, initialises LGSDKCore and waits for the success callback. The dialog helpers act on the
 * latest dialog that ShadowDialog reports: they fill its EditTexts in tree order, press a button
 * and drain the looper.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** Shared test steps: the server stand-in, SDK init, waiting on the main looper, dialog input. */
public class SdkTestSupport {

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before each check runs callbacks that background work has posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after the condition has failed, so a condition met on
            // the last pass still succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time to post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the server with default state and initialises the SDK against it. */
    public static void initSdk() throws Exception {
        SdkServer.start();
        // Resetting after start clears settings that an earlier test changed.
        SdkServer.reset();
        // An array lets the anonymous callback set the flag that the lambda below reads.
        final boolean[] done = {false};
        LGSDKCore.init(RuntimeEnvironment.getApplication(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
                done[0] = true;
            }

            @Override
            public void onInitFailed(int errorCode, String errorMessage) {
                // An init failure becomes an AssertionError carrying the failure message.
                throw new AssertionError(errorMessage);
            }
        });
        await(() -> done[0]);
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the values into the latest dialog's fields and presses its confirm button. */
    public static void fillDialog(String... values) {
        List<EditText> fields = new ArrayList<>();
        collect(latestDialog().getWindow().getDecorView(), fields);
        // Values fill fields in depth-first order; more values than fields throw IndexOutOfBounds,
        // and fewer leave the remaining fields untouched.
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void cancelDialog() {
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<EditText> fields) {
        // EditText is checked before ViewGroup, and children are visited in index order, which
        // fixes the order fillDialog fills them.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
