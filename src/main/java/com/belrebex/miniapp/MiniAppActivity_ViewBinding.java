/*
 * Binds the mini app screen's views onto the fields of a MiniAppActivity and sends taps on its
 * eight menu, close, back and home icons to that activity's onViewClick. The constructor looks up
 * every view by id under the given root and assigns it. It fails at once if any id is missing or
 * has the wrong type. The clickable icons are also kept in this object's own fields. unbind may be
 * called once: it clears the activity's view fields, then uses the kept icon references to detach
 * their listeners so the views no longer point back at the activity.
 */
package com.belrebex.miniapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.minisinglesdk.widget.BottomSheet;
import com.belrebex.minisinglesdk.widget.DotLoadingView;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;

public class MiniAppActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private MiniAppActivity target;

  /**
   * Icon views that carry click listeners, kept so unbind can remove those listeners after the
   * activity's own fields have been cleared.
   */
  private View fiMenuView;
  private View fiNewMenuView;
  private View fiCloseView;
  private View fiNewCloseView;
  private View fiBackView;
  private View fiNewBackView;
  private View fiHomeView;
  private View fiNewHomeView;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's whole view tree.
   */
  public MiniAppActivity_ViewBinding(MiniAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MiniAppActivity_ViewBinding(final MiniAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, and castView throws if
    // the found view is not a FontMiniIcon, so a layout change shows up here instead of as a later
    // null field.
    view = Utils.findRequiredView(source, R.id.fi_menu, "field 'mFiMenu' and method 'onViewClick'");
    target.mFiMenu = Utils.castView(view, R.id.fi_menu, "field 'mFiMenu'", FontMiniIcon.class);
    fiMenuView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still pending,
    // then passes the view to the shared handler, which must tell the eight icons apart by the id
    // of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_new_menu, "field 'mFiNewMenu' and method 'onViewClick'");
    target.mFiNewMenu = Utils.castView(view, R.id.fi_new_menu, "field 'mFiNewMenu'", FontMiniIcon.class);
    fiNewMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_close, "field 'mFiClose' and method 'onViewClick'");
    target.mFiClose = Utils.castView(view, R.id.fi_close, "field 'mFiClose'", FontMiniIcon.class);
    fiCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_new_close, "field 'mFiNewClose' and method 'onViewClick'");
    target.mFiNewClose = Utils.castView(view, R.id.fi_new_close, "field 'mFiNewClose'", FontMiniIcon.class);
    fiNewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without click handlers are looked up and type-checked in a single call.
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.mini_webview_fragment, "field 'mFlContainer'", FrameLayout.class);
    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mDlvLoading = Utils.findRequiredViewAsType(source, R.id.dlv_loading, "field 'mDlvLoading'", DotLoadingView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mLlLoad = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'mLlLoad'", LinearLayout.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'mBottomSheet'", BottomSheet.class);
    // The back and home icons are bound after the title and loading views but get the same
    // debounced listener and shared onViewClick handler as the menu and close icons.
    view = Utils.findRequiredView(source, R.id.fi_back, "field 'fiBack' and method 'onViewClick'");
    target.fiBack = Utils.castView(view, R.id.fi_back, "field 'fiBack'", FontMiniIcon.class);
    fiBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_new_back, "field 'fiNewBack' and method 'onViewClick'");
    target.fiNewBack = Utils.castView(view, R.id.fi_new_back, "field 'fiNewBack'", FontMiniIcon.class);
    fiNewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_home, "field 'fiHome' and method 'onViewClick'");
    target.fiHome = Utils.castView(view, R.id.fi_home, "field 'fiHome'", FontMiniIcon.class);
    fiHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fi_new_home, "field 'fiNewHome' and method 'onViewClick'");
    target.fiNewHome = Utils.castView(view, R.id.fi_new_home, "field 'fiNewHome'", FontMiniIcon.class);
    fiNewHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // rlError and the four line views are bound as plain View, so no type check is made for them.
    target.rlError = Utils.findRequiredView(source, R.id.rl_error, "field 'rlError'");
    target.mTvErrorDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_desc, "field 'mTvErrorDesc'", TextView.class);
    target.framePop = Utils.findRequiredViewAsType(source, R.id.frame_pop, "field 'framePop'", FrameLayout.class);
    target.line1 = Utils.findRequiredView(source, R.id.v_line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.v_line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.v_line4, "field 'line4'");
    target.mRlMiniTitle = Utils.findRequiredViewAsType(source, R.id.rl_mini_title, "field 'mRlMiniTitle'", RelativeLayout.class);
    target.llNavigator = Utils.findRequiredViewAsType(source, R.id.ll_navigator, "field 'llNavigator'", LinearLayout.class);
    target.llNewNavigator = Utils.findRequiredViewAsType(source, R.id.ll_new_navigator, "field 'llNewNavigator'", LinearLayout.class);
    target.miniRightMenu = Utils.findRequiredViewAsType(source, R.id.ll_right_new_title, "field 'miniRightMenu'", LinearLayout.class);
    target.titleRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_right_title, "field 'titleRightLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is nulled; nulling it
    // first makes a second unbind reach the exception below.
    MiniAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiMenu = null;
    target.mFiNewMenu = null;
    target.mFiClose = null;
    target.mFiNewClose = null;
    target.mRlTitle = null;
    target.mTvTitle = null;
    target.mFlContainer = null;
    target.mSdvIcon = null;
    target.mTvAppName = null;
    target.mDlvLoading = null;
    target.mTvProgress = null;
    target.mLlLoad = null;
    target.mBottomSheet = null;
    target.fiBack = null;
    target.fiNewBack = null;
    target.fiHome = null;
    target.fiNewHome = null;
    target.rlError = null;
    target.mTvErrorDesc = null;
    target.framePop = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.mRlMiniTitle = null;
    target.llNavigator = null;
    target.llNewNavigator = null;
    target.miniRightMenu = null;
    target.titleRightLayout = null;

    // Removing each listener drops the anonymous listener's reference to the activity, which would
    // otherwise live as long as the view does.
    fiMenuView.setOnClickListener(null);
    fiMenuView = null;
    fiNewMenuView.setOnClickListener(null);
    fiNewMenuView = null;
    fiCloseView.setOnClickListener(null);
    fiCloseView = null;
    fiNewCloseView.setOnClickListener(null);
    fiNewCloseView = null;
    fiBackView.setOnClickListener(null);
    fiBackView = null;
    fiNewBackView.setOnClickListener(null);
    fiNewBackView = null;
    fiHomeView.setOnClickListener(null);
    fiHomeView = null;
    fiNewHomeView.setOnClickListener(null);
    fiNewHomeView = null;
  }
}
