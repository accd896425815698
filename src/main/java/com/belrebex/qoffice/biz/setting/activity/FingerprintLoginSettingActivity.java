package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.setting.handlock.HandLockUtil;

/**
 * The fingerprint unlock switch of the safety settings. Its state is the "frint" flag that the app
 * lock (LockActivity, AppForegroundTracker) reads; it can only be turned on while the device has a
 * fingerprint enrolled.
 */
public class FingerprintLoginSettingActivity extends AppBaseActivity {

    private CompoundButton fingerprintSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FingerprintLoginSettingActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_fingerprint_login_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        fingerprintSwitch = findViewById(R.id.fingerprint_switch);
        fingerprintSwitch.setChecked(HandLockUtil.hasFingerprint(this)
                && CacheManager2.getUser().getBoolean(HandLockUtil.KEY_FINGERPRINT, false));
        fingerprintSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !HandLockUtil.hasFingerprint(this)) {
                toast("请先在系统设置中录入指纹");
                buttonView.setChecked(false);
                return;
            }
            CacheManager2.getUser().putBoolean(HandLockUtil.KEY_FINGERPRINT, isChecked);
        });
    }
}
