/*
 * Connects NewMsgSettingActivity's annotated fields to views in the given source layout. It also
 * wires the voice and vibrate rows to their click methods. The constructor looks up each required
 * view by id and type, and keeps the two clickable rows so unbind can detach their listeners.
 * unbind clears every assigned field and both listeners, and may run only once.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.vote.view.ChooseType;

public class NewMsgSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private NewMsgSettingActivity target;

  private View vibrateView;

  private View voiceView;

  public NewMsgSettingActivity_ViewBinding(final NewMsgSettingActivity target, View source) {
    this.target = target;

    View view;
    target.btnNewMsgAlert = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_receive, "field 'btnNewMsgAlert'", SwitchButton.class);
    target.btnNewMsgDetail = Utils.findRequiredViewAsType(source, R.id.switch_btn_new_msg_detail, "field 'btnNewMsgDetail'", SwitchButton.class);
    target.mScheduleNotifySbtn = Utils.findRequiredViewAsType(source, R.id.schedule_notify_switch, "field 'mScheduleNotifySbtn'", SwitchButton.class);
    target.mScheduleTimeLayout = Utils.findRequiredViewAsType(source, R.id.schedule_time_layout, "field 'mScheduleTimeLayout'", RelativeLayout.class);
    target.mNotifyTimeSelectDialog = Utils.findRequiredViewAsType(source, R.id.schedule_notify_time_select_dialog, "field 'mNotifyTimeSelectDialog'", ChooseType.class);
    target.mScheduleNotifyTimeTv = Utils.findRequiredViewAsType(source, R.id.schedule_notify_time, "field 'mScheduleNotifyTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "method 'gotoSystemVoiceSetting'");
    voiceView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the settings page
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSystemVoiceSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vibrate, "method 'gotoSystemVibrateSetting'");
    vibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSystemVibrateSetting();
      }
    });
  }

  @Override
  public void unbind() {
    NewMsgSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewMsgAlert = null;
    target.btnNewMsgDetail = null;
    target.mScheduleNotifySbtn = null;
    target.mScheduleTimeLayout = null;
    target.mNotifyTimeSelectDialog = null;
    target.mScheduleNotifyTimeTv = null;

    // The listeners hold the target, so clearing them stops the rows from keeping the activity
    // reachable.
    voiceView.setOnClickListener(null);
    voiceView = null;
    vibrateView.setOnClickListener(null);
    vibrateView = null;
  }
}
