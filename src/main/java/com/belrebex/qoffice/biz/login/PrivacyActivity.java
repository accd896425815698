/*
 * Shows a privacy-consent screen that callers open for a result, and records consent only when the
 * user has ticked the agreement box and then pressed agree. Agreeing writes true under the
 * "AgreePrivacy" cache key, sets RESULT_OK and finishes. Declining hides the consent panel behind
 * a dialog: its confirm listener shows the panel again, and its cancel listener finishes without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.widget.dialog.AlertDialogUtil;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.minisinglesdk.utils.ToastUtils;

public class PrivacyActivity extends AppCompatActivity {

    TextView titleView;
    TextView rememberView;
    View privacyRootView;
    /**
     * Tick state of the agreement box; it starts false whenever the activity is created, so
     * consent needs a fresh tick each time this screen opens.
     */
    boolean isAgree;

    /**
     * The same TextView acts as the checkbox: it shows the checked-icon string when ticked and
     * blank text otherwise.
     */
    private void updateRememberIcon() {
        if (isAgree) {
            rememberView.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            rememberView.setText("");
        }
    }

    /**
     * The caller's onActivityResult gets this code back with RESULT_OK only after consent has been
     * saved.
     */
    public static void startForResult(Activity activity, int code) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        titleView = findViewById(R.id.privacy_title);
        rememberView = findViewById(R.id.remember_privacy);
        privacyRootView = findViewById(R.id.privacy_root);
        titleView.setText("欢迎使用" + getString(com.shockwave.pdfium.R.string.app_name));
        findViewById(R.id.tv_not_agree).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Hides the consent panel so only the dialog is visible until a choice is made.
                privacyRootView.setVisibility(View.GONE);
                AlertDialogUtil.show(PrivacyActivity.this,
                        "您需要同意本协议政策才能继续使用"+getString(com.shockwave.pdfium.R.string.app_name), "若您不同意本隐私政策，很遗憾我们将无法为您提供服务",
                        "查看协议", "退出应用", new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                privacyRootView.setVisibility(View.VISIBLE);
                            }
                        }, new ConfirmDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Pressing agree with the box unticked only shows a toast and leaves the screen
                // open.
                if (!isAgree) {
                    ToastUtils.show(PrivacyActivity.this, "您需要先查看并同意《隐私政策》");
                    return;
                }
                // Saved before finishing so SplashActivity's check on the same key skips this
                // screen on later launches.
                CacheManager2.getInstance().putBoolean("AgreePrivacy", true);
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.remember_privacy).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each tap flips the state and redraws the icon; the debouncing listener drops
                // rapid repeat taps.
                isAgree = !isAgree;
                updateRememberIcon();
            }
        });
        findViewById(R.id.personal_agreement).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PrivacyFullActivity.start(PrivacyActivity.this);
            }
        });
    }
}
