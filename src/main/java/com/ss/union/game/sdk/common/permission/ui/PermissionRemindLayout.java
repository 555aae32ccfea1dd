/*
 * Builds the permission tip bar in code: a full-width, top-gravity FrameLayout in a solid color,
 * holding one padded white TextView. setTips replaces the text.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 权限申请提示条：内容顶部的一条纯色横条，显示申请理由。
 */
public class PermissionRemindLayout extends FrameLayout {
    private final TextView tipsView;

    public PermissionRemindLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF2D6CDF);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // 12 dp converted to pixels; for example, density 3.0 gives 36 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        // 15 in setTextSize's default unit, scaled pixels.
        tipsView.setTextSize(15);
        tipsView.setPadding(pad, pad, pad, pad);
        addView(tipsView);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }
}
