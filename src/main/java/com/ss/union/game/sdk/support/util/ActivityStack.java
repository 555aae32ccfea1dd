/*
 * Tracks the app's live activities in one static list, newest at the end, by registering itself
 * for the application's lifecycle callbacks. Created and resumed activities move to the end, and
 * destroyed ones are removed. getTopActivity reads the last entry, and all list access locks on
 * the class. Activities that already exist when init is called are recorded only once they are
 * next resumed.
 */
package com.ss.union.game.sdk.support.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, newest last, tracked through the application's lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application registered;

    public static synchronized void init(Application application) {
        // Calling init again with the same application does nothing, so callbacks never fire
        // twice; a different application adds a second listener while the first stays registered.
        if (registered != application) {
            registered = application;
            application.registerActivityLifecycleCallbacks(new ActivityStack());
        }
    }

    public static synchronized Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    public static synchronized List<Activity> getActivities() {
        // The copy lets callers iterate without holding the lock while lifecycle callbacks change
        // the list.
        return new ArrayList<>(ACTIVITIES);
    }

    private static synchronized void moveToTop(Activity activity) {
        // Removing before adding keeps each activity in the list once and moves it to the end, the
        // top position.
        ACTIVITIES.remove(activity);
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityStack.class) {
            ACTIVITIES.remove(activity);
        }
    }
}
