/*
 * Links CustomSmileActivity's annotated fields to views in its layout, and routes clicks on the
 * edit, left and right text views to swithMode, setFront and delete. The constructor looks up each
 * view by id and fails if one is missing. It keeps the three clickable views so unbind can later
 * detach their listeners. unbind clears the activity fields and listeners and may succeed only
 * once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class CustomSmileActivity_ViewBinding implements Unbinder {
  private CustomSmileActivity target;

  private View viewEdit;

  private View viewFront;

  private View viewDelete;

  /**
   * The edit, front and delete views are each a field and a click target, so each is found once,
   * cast to TextView and given a DebouncingOnClickListener, which drops rapid repeat clicks.
   */
  public CustomSmileActivity_ViewBinding(final CustomSmileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditTv' and method 'swithMode'");
    target.mEditTv = Utils.castView(view, R.id.edit, "field 'mEditTv'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.swithMode();
      }
    });
    target.mTopTv = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTopTv'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleView'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredView(source, com.bumptech.glide.R.id.bottom, "field 'mBottomView'");
    view = Utils.findRequiredView(source, R.id.lefttext, "field 'mFrontView' and method 'setFront'");
    target.mFrontView = Utils.castView(view, R.id.lefttext, "field 'mFrontView'", TextView.class);
    viewFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFront();
      }
    });
    view = Utils.findRequiredView(source, R.id.righttext, "field 'mDeleteTv' and method 'delete'");
    target.mDeleteTv = Utils.castView(view, R.id.righttext, "field 'mDeleteTv'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    CustomSmileActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTv = null;
    target.mTopTv = null;
    target.mRecycleView = null;
    target.mBottomView = null;
    target.mFrontView = null;
    target.mDeleteTv = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewFront.setOnClickListener(null);
    viewFront = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
