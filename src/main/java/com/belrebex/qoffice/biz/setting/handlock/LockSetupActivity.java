/*
 * Lets the user set a new gesture by drawing it twice on a pattern pad placed in the lock layout,
 * then saves it through HandLockUtil.saveGesture and closes. Each drawn pattern arrives as a
 * string in onPattern. onPattern keeps the first accepted drawing in firstPattern until a second
 * drawing matches it or differs from it. The "from" extra decides whether the home screen opens
 * after saving.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Sets a new gesture: drawn twice on the lock screen's pad, then stored (HandLockUtil.saveGesture).
 * Started with the source "login" after a user who forgot the gesture logged in again; the home
 * screen follows.
 */
public class LockSetupActivity extends AppBaseActivity {

    /**
     * Shortest pattern string onPattern accepts; a shorter one is refused without changing
     * firstPattern.
     */
    private static final int MIN_DOTS = 4;

    private TextView hintView;
    private String firstPattern;
    private String from;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, LockSetupActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("from");
        hintView = findViewById(R.id.lock_hint);
        // The shared lock layout's fingerprint and forget actions have no role while a gesture is
        // being set.
        findViewById(R.id.lock_fingerprint).setVisibility(View.GONE);
        findViewById(R.id.lock_forget).setVisibility(View.GONE);
        hintView.setText("请绘制新的手势密码");
        ((FrameLayout) findViewById(R.id.lock_pattern_container)).addView(
                HandLockUtil.createPatternView(this, this::onPattern),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void onPattern(String pattern) {
        if (pattern.length() < MIN_DOTS) {
            hintView.setText("至少连接4个点，请重新绘制");
            return;
        }
        if (firstPattern == null) {
            firstPattern = pattern;
            hintView.setText("请再次绘制手势密码");
            return;
        }
        // A mismatch clears firstPattern, so the next drawing starts the two-step entry over.
        if (!firstPattern.equals(pattern)) {
            firstPattern = null;
            hintView.setText("两次绘制不一致，请重新绘制");
            return;
        }
        HandLockUtil.saveGesture(pattern);
        // Only the "login" source opens the home screen; any other source just closes this screen.
        if ("login".equals(from)) {
            MainActivity.startHomeWithLogin(this, true);
        }
        finish();
    }
}
