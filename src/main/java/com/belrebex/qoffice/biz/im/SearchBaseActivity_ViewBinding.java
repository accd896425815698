/*
 * Binds a SearchBaseActivity's two search-box views to its fields by id and makes a tap on the
 * clear view call clearSearch. unbind reverses all of this and may run only once per binding.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * Binds the search box of a SearchBaseActivity (the text and its clear button); the pickers'
 * bindings extend it.
 */
public class SearchBaseActivity_ViewBinding implements Unbinder {
  private SearchBaseActivity target;

  private View clearView;

  public SearchBaseActivity_ViewBinding(SearchBaseActivity target, View source) {
    this.target = target;

    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'mClearView' and method 'clearSearch'");
    target.mClearView = view;
    // The clear view is also kept here so that unbind can remove its click listener after the
    // target's fields are nulled.
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  @Override
  public void unbind() {
    SearchBaseActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdit = null;
    target.mClearView = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
