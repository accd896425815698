/*
 * Wires SelectChatActivity's views and click handlers from an inflated layout, on top of the
 * bindings its superclass makes. The constructor looks up each required view by id, stores it in
 * the activity's fields, and routes clicks on the multi-select, confirm and back views to the
 * activity through debouncing listeners. Unbind undoes this in reverse and then hands off to the
 * superclass.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;

public class SelectChatActivity_ViewBinding extends SearchBaseActivity_ViewBinding {
  /**
   * Held only until unbind; null here marks the bindings as already cleared.
   */
  private SelectChatActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners. This includes the back
   * view, which has no field on the activity.
   */
  private View multiSelectView;
  private View confirmView;
  private View backView;

  public SelectChatActivity_ViewBinding(SelectChatActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.select_bottom_layout, "field 'mBottomView'");
    View view;
    // The view is looked up once and then cast, because it both fills mMultiView and carries the
    // multiClick handler. The description string names both for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.multi_select, "field 'mMultiView' and method 'multiClick'");
    target.mMultiView = Utils.castView(view, R.id.multi_select, "field 'mMultiView'", TextView.class);
    multiSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.multiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'confirm'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", CustomizedButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.mChatLayout = Utils.findRequiredView(source, R.id.select_chat_layout, "field 'mChatLayout'");
    target.mContactLayout = Utils.findRequiredView(source, R.id.select_contact_layout, "field 'mContactLayout'");
    target.mChooseContact = Utils.findRequiredView(source, R.id.choose_contact, "field 'mChooseContact'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    SelectChatActivity target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchListView = null;
    target.mBottomView = null;
    target.mMultiView = null;
    target.mConfirmBtn = null;
    target.mChatLayout = null;
    target.mContactLayout = null;
    target.mChooseContact = null;

    // Listeners are removed so the views no longer hold a reference back to the activity through
    // the anonymous handlers.
    multiSelectView.setOnClickListener(null);
    multiSelectView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    // The superclass clears its own bindings last, after this class's.
    super.unbind();
  }
}
