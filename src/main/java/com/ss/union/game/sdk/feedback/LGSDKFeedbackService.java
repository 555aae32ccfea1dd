package com.ss.union.game.sdk.feedback;

import android.app.Activity;

import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;

public interface LGSDKFeedbackService {

    /** Opens the feedback dialog for the logged-in user. */
    void openUserFeedback(Activity activity, LGUserFeedbackCallback callback);
}
