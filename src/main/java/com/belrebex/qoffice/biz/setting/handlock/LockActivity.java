package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app lock. AppForegroundTracker opens it through the router path "/app/lockActivity" when the
 * signed-in user comes back from the background with the gesture lock ("OpenGesture") or the
 * fingerprint lock ("frint") on, or after the background-lock time with a gesture stored under
 * "lock_key" (all in CacheManager2).
 * <p>
 * Drawing the stored gesture, or an accepted fingerprint, unlocks: the screen finishes and the one
 * below shows again. With neither a stored gesture nor a usable fingerprint there is nothing to
 * check, so it finishes at once. "忘记手势密码" signs in again: the task is cleared and the login
 * screen opens with the source "handLock", after which LoginBaseActivity sets up a new gesture.
 * Back leaves the app (the task goes to the background) and keeps the lock.
 * <p>
 * "lock_key" holds the gesture as the numbers of its dots in order, 1 to 9 row by row (e.g.
 * "14789" for an L).
 */
public class LockActivity extends AppBaseActivity {

    private TextView hintView;
    private TextView fingerprintView;
    private PatternView patternView;
    private String lockKey;
    private CancellationSignal fingerprintSignal;

    @Override
    public int provideLayout() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hintView = findViewById(R.id.lock_hint);
        fingerprintView = findViewById(R.id.lock_fingerprint);
        lockKey = CacheManager2.getUser().getString("lock_key");

        patternView = new PatternView(this);
        patternView.setListener(this::checkPattern);
        ((FrameLayout) findViewById(R.id.lock_pattern_container)).addView(patternView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (TextUtils.isEmpty(lockKey)) {
            // Fingerprint only: there is no gesture to draw.
            hintView.setVisibility(View.GONE);
            patternView.setVisibility(View.GONE);
        }
        findViewById(R.id.lock_forget).setOnClickListener(v -> loginAgain());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean fingerprint = startFingerprint();
        if (TextUtils.isEmpty(lockKey) && !fingerprint) {
            unlock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopFingerprint();
    }

    /**
     * The task goes to the background with the lock still on top, so the app stays locked.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void checkPattern(String pattern) {
        if (pattern.equals(lockKey)) {
            unlock();
            return;
        }
        hintView.setText("手势密码错误，请重新绘制");
        hintView.setTextColor(0xFFE5483B);
    }

    private void unlock() {
        // Clearing the time keeps a stale background timestamp from locking again.
        CacheManager2.getUser().putLong("back_lock_time", 0L);
        finish();
    }

    /**
     * Clears the app's screens and opens the login screen with the source "handLock".
     */
    private void loginAgain() {
        LoginActivity.startWithAccount(this, "handLock", null);
        finishAffinity();
    }

    /**
     * Starts listening for a fingerprint when the "frint" lock is on and the device has one
     * enrolled; true when it listens.
     */
    private boolean startFingerprint() {
        fingerprintView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !CacheManager2.getUser().getBoolean("frint", false)) {
            return false;
        }
        try {
            FingerprintManager fm = getSystemService(FingerprintManager.class);
            if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
                return false;
            }
            stopFingerprint();
            fingerprintSignal = new CancellationSignal();
            fm.authenticate(null, fingerprintSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    unlock();
                }

                @Override
                public void onAuthenticationFailed() {
                    fingerprintView.setText("指纹验证失败，请重试");
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Cancelling on pause also ends here; the message is then not seen.
                    fingerprintView.setText(errString);
                }
            }, null);
        } catch (SecurityException e) {
            // Without the fingerprint permission only the gesture is offered.
            return false;
        }
        fingerprintView.setText("请验证指纹解锁");
        fingerprintView.setVisibility(View.VISIBLE);
        return true;
    }

    private void stopFingerprint() {
        if (fingerprintSignal != null) {
            fingerprintSignal.cancel();
            fingerprintSignal = null;
        }
    }

    /**
     * Nine dots in three rows; a drag through them draws a gesture, handed on as the dots'
     * numbers (1 to 9, row by row) when the finger lifts.
     */
    static class PatternView extends View {

        interface Listener {
            void onPattern(String pattern);
        }

        private final List<Integer> selected = new ArrayList<>();
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] centerX = new float[9];
        private final float[] centerY = new float[9];
        private float cellSize;
        private float fingerX = -1;
        private float fingerY = -1;
        private Listener listener;

        PatternView(Context context) {
            super(context);
            linePaint.setColor(0xFF1F6FE5);
            linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            cellSize = Math.min(w, h) / 3f;
            float left = (w - cellSize * 3) / 2;
            float top = (h - cellSize * 3) / 2;
            for (int i = 0; i < 9; i++) {
                centerX[i] = left + cellSize * (i % 3 + 0.5f);
                centerY[i] = top + cellSize * (i / 3 + 0.5f);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    selected.clear();
                    // fall through: the first touch can hit a dot
                case MotionEvent.ACTION_MOVE:
                    fingerX = event.getX();
                    fingerY = event.getY();
                    int dot = dotAt(fingerX, fingerY);
                    if (dot >= 0 && !selected.contains(dot)) {
                        selected.add(dot);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    fingerX = -1;
                    StringBuilder pattern = new StringBuilder();
                    for (int i : selected) {
                        pattern.append(i + 1);
                    }
                    selected.clear();
                    invalidate();
                    if (pattern.length() > 0 && listener != null) {
                        listener.onPattern(pattern.toString());
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    fingerX = -1;
                    selected.clear();
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /**
         * The dot within a third of a cell of the point, or -1.
         */
        private int dotAt(float x, float y) {
            float reach = cellSize / 3;
            for (int i = 0; i < 9; i++) {
                float dx = x - centerX[i];
                float dy = y - centerY[i];
                if (dx * dx + dy * dy <= reach * reach) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 1; i < selected.size(); i++) {
                int a = selected.get(i - 1);
                int b = selected.get(i);
                canvas.drawLine(centerX[a], centerY[a], centerX[b], centerY[b], linePaint);
            }
            if (!selected.isEmpty() && fingerX >= 0) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, linePaint);
            }
            for (int i = 0; i < 9; i++) {
                dotPaint.setColor(selected.contains(i) ? 0xFF1F6FE5 : Color.LTGRAY);
                canvas.drawCircle(centerX[i], centerY[i], cellSize / 8, dotPaint);
            }
        }
    }
}
