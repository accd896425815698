/*
 * Connects SafeSettingActivity's fields to views in the source layout and sends clicks on four
 * rows to its navigation methods. Three rows are both fields and click targets. Each of these is
 * looked up once, cast for its field, and kept for unbind. The usual-device row is only a click
 * target. unbind nulls every field, detaches all four listeners, and throws if called again.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class SafeSettingActivity_ViewBinding implements Unbinder {
  private SafeSettingActivity target;

  private View resetSwitchView;

  private View gesturePasswordView;

  private View modifyPasswordView;

  private View usualDeviceView;

  public SafeSettingActivity_ViewBinding(final SafeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvFingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint_switch, "field 'tvFingerprint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_reset_switch, "field 'layout_reset_switch' and method 'goFingerprintSetting'");
    // castView checks that the found view is a RelativeLayout and throws with the given
    // description if it is not.
    target.layout_reset_switch = Utils.castView(view, R.id.layout_reset_switch, "field 'layout_reset_switch'", RelativeLayout.class);
    resetSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFingerprintSetting();
      }
    });
    target.tvGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture_switch, "field 'tvGesture'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_gesture_password, "field 'layoutGesturePassword' and method 'goGestureSetting'");
    target.layoutGesturePassword = Utils.castView(view, R.id.layout_gesture_password, "field 'layoutGesturePassword'", RelativeLayout.class);
    gesturePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGestureSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_modify_password, "field 'layoutModifyPassword' and method 'goModifyPassword'");
    // The field is declared as a plain View, so no cast is needed.
    target.layoutModifyPassword = view;
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goModifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_usual_device, "method 'goCommonlyDevices'");
    usualDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCommonlyDevices();
      }
    });
  }

  @Override
  public void unbind() {
    SafeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFingerprint = null;
    target.layout_reset_switch = null;
    target.tvGesture = null;
    target.layoutGesturePassword = null;
    target.layoutModifyPassword = null;

    // The separately kept views let the listeners be detached even though the target's fields were
    // already nulled above.
    resetSwitchView.setOnClickListener(null);
    resetSwitchView = null;
    gesturePasswordView.setOnClickListener(null);
    gesturePasswordView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    usualDeviceView.setOnClickListener(null);
    usualDeviceView = null;
  }
}
