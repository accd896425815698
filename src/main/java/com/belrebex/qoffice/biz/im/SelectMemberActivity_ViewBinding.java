/*
 * Fills SelectMemberActivity's list, letter index and check-all views from a layout, after the
 * superclass makes its own bindings, and sends debounced confirm-button clicks to complete. Unbind
 * nulls those fields, detaches the confirm listener and then lets the superclass clear its
 * bindings. Calling unbind twice throws.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.widget.letter.LetterView;

public class SelectMemberActivity_ViewBinding extends SearchBaseActivity_ViewBinding {
  private SelectMemberActivity target;

  /**
   * Kept only so unbind can remove its listener; the activity has no field for this button.
   */
  private View confirmView;

  public SelectMemberActivity_ViewBinding(SelectMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mLetterView = Utils.findRequiredViewAsType(source, R.id.letter, "field 'mLetterView'", LetterView.class);
    target.mCheckAllLayout = Utils.findRequiredView(source, R.id.checkbox_layout, "field 'mCheckAllLayout'");
    target.mCheckALl = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckALl'", CheckBox.class);
    View view;
    // The description names the method, so a layout without btn_confirm fails with a clear
    // message.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'complete'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    SelectMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLetterView = null;
    target.mCheckAllLayout = null;
    target.mCheckALl = null;

    // Detaching the listener drops the anonymous handler's hold on the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
