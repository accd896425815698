package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.setting.handlock.HandLockUtil;

/**
 * Sets, changes or turns off the gesture lock. A new gesture (at least four dots) is drawn twice
 * on the lock screen's nine-dot pad; when both agree it is stored as "lock_key" with "OpenGesture"
 * on, which is what LockActivity checks. While a gesture is on, "关闭手势密码" removes it.
 */
public class GestureLoginSettingActivity extends AppBaseActivity {

    /** The fewest dots a gesture may have. */
    private static final int MIN_DOTS = 4;

    private TextView hintView;
    private TextView closeView;
    /** The first drawing of the new gesture, waiting for the second; null before it. */
    private String firstPattern;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GestureLoginSettingActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_gesture_login_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        hintView = findViewById(R.id.gesture_hint);
        closeView = findViewById(R.id.gesture_close);
        ((FrameLayout) findViewById(R.id.gesture_pattern_container)).addView(
                HandLockUtil.createPatternView(this, this::onPattern),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        closeView.setOnClickListener(v -> {
            HandLockUtil.clearGesture();
            toast("手势密码已关闭");
            finish();
        });
        if (HandLockUtil.isGestureOn()) {
            hintView.setText("绘制新的手势密码");
            closeView.setVisibility(View.VISIBLE);
        } else {
            hintView.setText("请绘制手势密码");
            closeView.setVisibility(View.GONE);
        }
    }

    private void onPattern(String pattern) {
        if (firstPattern == null) {
            if (pattern.length() < MIN_DOTS) {
                hintView.setText("至少连接" + MIN_DOTS + "个点，请重新绘制");
                return;
            }
            firstPattern = pattern;
            hintView.setText("请再次绘制手势密码");
        } else if (firstPattern.equals(pattern)) {
            HandLockUtil.saveGesture(pattern);
            toast("手势密码设置成功");
            finish();
        } else {
            firstPattern = null;
            hintView.setText("两次绘制不一致，请重新绘制");
        }
    }
}
