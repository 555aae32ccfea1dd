/*
 * Opens the user feedback screen, only for a logged-in session, through one lazily created service
 * instance.
 */
package com.ss.union.game.sdk.feedback.service;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.login.LoginSession;
import com.ss.union.game.sdk.feedback.LGSDKFeedbackService;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackFragment;

public class FeedbackServiceImpl implements LGSDKFeedbackService {
    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile FeedbackServiceImpl instance;

    private FeedbackServiceImpl() {
    }

    public static FeedbackServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FeedbackServiceImpl.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new FeedbackServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void openUserFeedback(Activity activity, LGUserFeedbackCallback callback) {
        // Without a login the screen is not shown, and -4001 goes to onOpenFail.
        if (!LoginSession.isLoggedIn()) {
            if (callback != null) {
                callback.onOpenFail(-4001, "当前未登录，请先登录");
            }

            return;
        }
        LGUserFeedbackFragment.show(activity, callback);
        if (callback != null) {
            callback.onOpenSuccess();
        }
    }


}
