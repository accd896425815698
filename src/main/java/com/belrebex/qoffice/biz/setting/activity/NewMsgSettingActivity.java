/*
 * Settings screen for new-message notifications and the daily schedule reminder. The alert and
 * detail switches write to settingStore as soon as they change. The detail switch also sends a
 * push type to the server and rolls back if that fails. The schedule switch and the chosen time
 * are written only in saveSettings. loadSettings reads the stored values and, on first use, turns
 * all three switches on. onDestroy refreshes the schedule reminder when the stored schedule switch
 * is on, and the vibrate and voice rows both open the system notification settings.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.utils.BrandUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.pushcenter.SetPushTypeCallback;
import com.belrebex.qoffice.biz.schedule.ScheduleRemindManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.PickerListener;

//设置-系统通知
public class NewMsgSettingActivity extends BasicSettingActivity {


    @BindView(R.id.switch_btn_new_msg_receive)
    SwitchButton btnNewMsgAlert;
    @BindView(R.id.switch_btn_new_msg_detail)
    SwitchButton btnNewMsgDetail;

    @BindView(R.id.schedule_notify_switch)
    SwitchButton mScheduleNotifySbtn;
    @BindView(R.id.schedule_time_layout)
    RelativeLayout mScheduleTimeLayout;
    @BindView(R.id.schedule_notify_time_select_dialog)
    ChooseType mNotifyTimeSelectDialog;
    @BindView(R.id.schedule_notify_time)
    TextView mScheduleNotifyTimeTv;

    /**
     * Currently chosen reminder time. It starts from the stored value, changes on each pick, and
     * is persisted only by saveSettings.
     */
    private String notifyTime;

    public static void start(Activity context) {
        Intent intent = new Intent(context, NewMsgSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.new_msg_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        initBack();

        btnNewMsgAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Turning alerts off also turns details off. That change fires the detail
                // listener, which stores NewMsgDetail and sends the push type to the server.
                if (!isChecked) {
                    btnNewMsgDetail.setChecked(isChecked);
                }
                settingStore.putBoolean("NewMsgAlert", isChecked);
            }
        });
        btnNewMsgDetail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The preference is stored before the server call. Push type 0 is sent when
                // details are on and 1 when they are off. On success, turning details on also
                // turns alerts on. On any nonzero code the switch and the stored preference are
                // flipped back without running this listener again.
                settingStore.putBoolean("NewMsgDetail", isChecked);
                // Captured so the rollback in the callback can reattach this same listener after
                // detaching it.
                final CompoundButton.OnCheckedChangeListener detailListener = this;
                IosTokenClient.get().async_setPushType(isChecked ? 0 : 1, new SetPushTypeCallback() {
                    @Override
                    protected void process(int errCode) {
                        if (errCode == 0) {
                            if (isChecked) {
                                // Setting alerts on fires the alert listener, which stores
                                // NewMsgAlert as true.
                                btnNewMsgAlert.setChecked(isChecked);
                            }
                        } else {
                            btnNewMsgDetail.setOnCheckedChangeListener(null);
                            btnNewMsgDetail.setChecked(!isChecked);
                            btnNewMsgDetail.setOnCheckedChangeListener(detailListener);
                            settingStore.putBoolean("NewMsgDetail", !isChecked);
                        }

                    }
                });
            }
        });


        // Falls back to the sixth entry of the schedule_daily_notify_time array when no time has
        // been stored.
        notifyTime = settingStore.getString("scheduleNotifyTime", getResources().getStringArray(R.array.schedule_daily_notify_time)[5]);

        mNotifyTimeSelectDialog.setTitle(getString(R.string.setting_schedule_notify_time));
        // Only shows or hides the time row. The switch state itself is stored in saveSettings, not
        // here.
        mScheduleNotifySbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mScheduleTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    mScheduleTimeLayout.setVisibility(View.GONE);
                }

            }
        });

        mScheduleTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mNotifyTimeSelectDialog.setVisibility(View.VISIBLE);
                // Preselects the current time so the picker opens on it.
                mNotifyTimeSelectDialog.setSelected(notifyTime);
            }
        });
        mScheduleNotifyTimeTv.setText(notifyTime);
        mNotifyTimeSelectDialog.setData(getResources().getStringArray(R.array.schedule_daily_notify_time));
        // A pick updates only the field and the label. Nothing reaches settingStore until
        // saveSettings runs.
        mNotifyTimeSelectDialog.setPickerListener(new PickerListener() {
            @Override
            public void onPicked(String item) {
                notifyTime = item;
                mScheduleNotifyTimeTv.setText(notifyTime);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the stored switch value, not the on-screen switch, to decide whether the reminder
        // is refreshed.
        if (settingStore.getBoolean("scheduleNotifySwitch")) {
            ScheduleRemindManager.getInstance().updateRemind(this);
        }

    }

    @Override
    protected void loadSettings() {
        btnNewMsgAlert.setChecked(settingStore.getBoolean("NewMsgAlert"));
        btnNewMsgDetail.setChecked(settingStore.getBoolean("NewMsgDetail"));
        mScheduleNotifySbtn.setChecked(settingStore.getBoolean("scheduleNotifySwitch"));

        // On first use, meaning HasInit is not yet stored, all three switches are forced on.
        // Setting HasInit makes this happen once per store.
        if (needsInit()) {
            btnNewMsgAlert.setChecked(true);
            btnNewMsgDetail.setChecked(true);
            mScheduleNotifySbtn.setChecked(true);

            settingStore.putBoolean("HasInit", true);
        }

    }

    @Override
    protected void saveSettings() {
        // Persists the schedule switch and the time last chosen in the picker.
        settingStore.putBoolean("scheduleNotifySwitch", mScheduleNotifySbtn.isChecked());
        settingStore.putString("scheduleNotifyTime", notifyTime);
    }

    @OnClick(R.id.rl_vibrate)
    public void gotoSystemVibrateSetting() {
        openNotificationSettings(this);
    }

    @OnClick(R.id.rl_voice)
    public void gotoSystemVoiceSetting() {
        openNotificationSettings(this);
    }

    /**
     * 跳转到系统的通知设置页面
     */
    public void openNotificationSettings(Context context) {
        // Builds an intent for this app's notification settings page. The action and extras depend
        // on the platform version and the device brand.
        try {
            Intent localIntent = new Intent();
            //直接跳转到应用通知设置的代码：
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android 8.0引导
                // On API 26 and above, the two brands checked here get the app-level page. Every
                // other brand gets the channel page for the miscellaneous channel.
                if (BrandUtils.isBrand("oneplus") || BrandUtils.isBrand("xiaomi")) {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                } else {
                    localIntent.setAction("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                }
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                localIntent.putExtra("android.provider.extra.CHANNEL_ID", "miscellaneous");
            } else {
                // Below API 26, the app-level page is addressed with app_package and app_uid
                // extras instead.
                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                localIntent.putExtra("app_package", context.getPackageName());
                localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            startActivity(localIntent);
        } catch (Exception exc) {
            // If building or starting the intent throws, for example when no activity handles it,
            // the app's details page in system settings is opened instead.
            exc.printStackTrace();
            Intent intent = new Intent();
            // 无法打开通知设置时跳转到应用详情页
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            startActivity(intent);
        }

    }

    /**
     * True until loadSettings has stored HasInit.
     */
    protected boolean needsInit() {
        return !settingStore.getBoolean("HasInit");
    }
}
