package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for what the ad service's two full-screen ads share: shown once as a solid placeholder
 * over the activity's content (广告 and a 关闭 button); the video ends after VIDEO_MS on the main
 * looper; 关闭 removes it, before the end as a skip; a tap on the ad elsewhere is a click.
 */
public abstract class PlaceholderAd {
    public static final long VIDEO_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            ended = true;
            onEnd();
        }
    };
    private boolean used;
    private boolean ended;
    private View view;

    public boolean isReady() {
        return !used;
    }

    void show(Activity activity) {
        if (activity == null) {
            onShowFail(-1, "no activity");
            return;
        }
        used = true;
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.rgb(40, 60, 90));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
        TextView word = new TextView(activity);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(40);
        layout.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended) {
                    onSkipped();
                }
                destroy();
                onClosed();
            }
        });
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        view = layout;
        main.postDelayed(end, VIDEO_MS);
        onShow();
    }

    public void destroy() {
        used = true;
        main.removeCallbacks(end);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
    }

    abstract void onShow();

    abstract void onShowFail(int code, String message);

    abstract void onEnd();

    abstract void onClosed();

    abstract void onSkipped();

    abstract void onClicked();
}
