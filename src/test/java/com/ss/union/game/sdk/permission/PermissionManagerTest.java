/*
 * Checks PermissionManager's queue of permission requests on a started Activity. Ungranted
 * permissions are asked one at a time, and the completion callback runs once when the queue is
 * done. A request with tips shows a reminder bar in the content view if the answer takes 500 ms or
 * more. Requests from other threads are moved to the main looper. answer grants the single pending
 * system request, and bars reads the reminder texts currently shown.
 */
package com.ss.union.game.sdk.permission;

import static android.content.pm.PackageManager.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.permission.impl.PermissionReminderImpl;
import com.ss.union.game.sdk.permission.model.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Each test gets a new instance, so the activity and the callback counter in runs start fresh.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] runs = {0};

    static PermissionRequest req(String p, String tips) {
        PermissionRequest r = new PermissionRequest();
        r.permission = p;
        r.tips = tips;
        return r;
    }

    void request(PermissionRequest... r) {
        // A null array is passed on as a null list, so the null case can be tested. Otherwise a
        // LinkedList of the given requests is passed.
        PermissionManager.getInstance().requestPermissions(activity,
                r == null ? null : new LinkedList<>(Arrays.asList(r)), () -> runs[0]++);
    }

    /** Answers the one pending request. */
    String answer() {
        // Takes the one started permission intent and checks that no second one is queued. It
        // answers with result 0, which is PERMISSION_GRANTED, and returns the name that was asked.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent(asked).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0}));
        return asked.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES)[0];
    }

    /**
     * Joins, with ";" after each, the text of the first child of every view in the content area.
     * "" means no reminder is shown.
     */
    String bars() {
        ViewGroup c = activity.findViewById(android.R.id.content);
        String s = "";
        for (int i = 0; i < c.getChildCount(); i++) {
            s += ((TextView) ((ViewGroup) c.getChildAt(i)).getChildAt(0)).getText() + ";";
        }
        return s;
    }

    @Test
    public void asksUngrantedOneByOne() {
        // cam is already granted, so only loc and then mic are asked. The callback runs once,
        // after the last answer.
        shadowOf(activity).grantPermissions("cam");
        request(req("cam", null), req("loc", null), req("mic", null));
        assertEquals("loc", answer());
        assertEquals(0, runs[0]);
        assertEquals("mic", answer());
        assertEquals(1, runs[0]);
        // An empty list and a null list each run the callback straight away, bringing runs to 3.
        request();
        request((PermissionRequest[]) null);
        assertEquals(3, runs[0]);
    }

    @Test
    public void reminderWhileAnswerIsLate() {
        request(req("loc", "定位"), req("mic", "录音"), req("cam", null));
        // The loc tip shows only once 500 ms pass without an answer: nothing at 499 ms, "定位;" at
        // 500 ms.
        idleMainLooper(499, MILLISECONDS);
        assertEquals("", bars());
        idleMainLooper(1, MILLISECONDS);
        assertEquals("定位;", bars());
        // Answering removes the bar. mic is answered 300 ms into its wait, before 500 ms, so it
        // never shows. cam has no tips and shows nothing.
        answer();
        assertEquals("", bars());
        idleMainLooper(300, MILLISECONDS);
        answer();
        idleMainLooper(1000, MILLISECONDS);
        assertEquals("", bars());

        PermissionReminderImpl reminder = new PermissionReminderImpl();
        // A second show replaces the first bar rather than adding one, and a repeated dismiss has
        // nothing more to remove.
        reminder.show(activity, req("loc", "一"));
        reminder.show(activity, req("mic", "二"));
        assertEquals("二;", bars());
        reminder.dismiss();
        reminder.dismiss();
        assertEquals("", bars());
    }

    @Test
    public void otherThreadIsReposted() throws Exception {
        // The empty request made on another thread does not run its callback there. It runs only
        // after the main looper is drained.
        Thread other = new Thread(this::request);
        other.start();
        other.join();
        assertEquals(0, runs[0]);
        idleMainLooper();
        assertEquals(1, runs[0]);
    }
}
