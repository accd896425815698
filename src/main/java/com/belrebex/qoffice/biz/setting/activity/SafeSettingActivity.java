/*
 * Security settings hub that links to the device, fingerprint, gesture and password screens. init
 * decides which rows are shown. The fingerprint row shows only when lock settings are supported,
 * the platform is API 23 or newer, and fingerprint hardware is detected. The gesture row is hidden
 * when lock settings are unsupported. loadSettings sets the status labels from CacheManager2
 * flags, reading the fingerprint flag only when its row is visible.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.setting.handlock.HandLockUtil;

public class SafeSettingActivity extends BasicSettingActivity {
    @BindView(R.id.tv_fingerprint_switch)
    TextView tvFingerprint;
    @BindView(R.id.layout_reset_switch)
    RelativeLayout layout_reset_switch;
    @BindView(R.id.tv_gesture_switch)
    TextView tvGesture;
    @BindView(R.id.layout_gesture_password)
    RelativeLayout layoutGesturePassword;
    @BindView(R.id.layout_modify_password)
    View layoutModifyPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, SafeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_safe_setting;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        init();
        // The password row becomes visible only when DisplayUtils.canModifyPassword allows it;
        // otherwise it keeps its layout visibility.
        if (DisplayUtils.canModifyPassword(this)) {
            layoutModifyPassword.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        if (DisplayUtils.supportsLockSettings(this)) {

            // FingerprintManager exists only from API 23, so older devices hide the row without
            // asking for the service.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                layout_reset_switch.setVisibility(View.GONE);
            } else {
                FingerprintManager fm = getSystemService(FingerprintManager.class);
                // Example: an API 28 device with no fingerprint sensor gets null or no hardware,
                // so the row is hidden.
                if (fm != null && fm.isHardwareDetected()) {
                    layout_reset_switch.setVisibility(View.VISIBLE);
                } else {
                    layout_reset_switch.setVisibility(View.GONE);
                }
            }
        } else {
            layout_reset_switch.setVisibility(View.GONE);
            layoutGesturePassword.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to save, since each option is changed in its own screen.
     */
    @Override
    protected void saveSettings() {

    }

    @OnClick(R.id.layout_usual_device)
    void goCommonlyDevices() {
        GuardDevicesActivity.start(this);
    }

    @OnClick(R.id.layout_reset_switch)
    void goFingerprintSetting() {
        FingerprintLoginSettingActivity.start(this);
    }

    @OnClick(R.id.layout_gesture_password)
    void goGestureSetting() {
        GestureLoginSettingActivity.start(this);
    }

    @OnClick(R.id.layout_modify_password)
    void goModifyPassword() {
        SettingPswActivity.start(this);
    }

    @Override
    protected void loadSettings() {
        // While the fingerprint row is hidden, its label is left unchanged.
        if (layout_reset_switch.getVisibility() == View.VISIBLE) {
            // The fingerprint label shows the on text only when HandLockUtil.hasFingerprint is
            // true and the frint flag is true. A missing flag counts as false.
            if (HandLockUtil.hasFingerprint(this) && CacheManager2.getInstance().getBoolean("frint", false))
                tvFingerprint.setText("已启动");
            else tvFingerprint.setText("未启动");
        }
        // OpenGesture defaults to false, so a missing flag shows the gesture as off.
        if (CacheManager2.getInstance().getBoolean("OpenGesture", false)) {
            tvGesture.setText("已启动");
        } else {
            tvGesture.setText("未启动");
        }
    }

}
