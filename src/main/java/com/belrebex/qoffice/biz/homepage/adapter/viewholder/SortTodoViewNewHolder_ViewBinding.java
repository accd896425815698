package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.viewpager.FixedViewPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

/**
 * ButterKnife binding for SortTodoViewNewHolder: the title icon, title, "more" text, tab strip and
 * pager are required; a click on "more" calls onViewClicked.
 */
public class SortTodoViewNewHolder_ViewBinding implements Unbinder {
  private SortTodoViewNewHolder target;

  private View viewTvTodoMore;

  public SortTodoViewNewHolder_ViewBinding(final SortTodoViewNewHolder target, View source) {
    this.target = target;

    View view;
    target.sdvTitleIcon = Utils.findRequiredViewAsType(source, R.id.sort_todo_top_icon, "field 'sdvTitleIcon'", SimpleDraweeView.class);
    target.tvTodoTitle = Utils.findRequiredViewAsType(source, R.id.tv_todo_title, "field 'tvTodoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_todo_more, "field 'tvTodoMore' and method 'onViewClicked'");
    target.tvTodoMore = Utils.castView(view, R.id.tv_todo_more, "field 'tvTodoMore'", TextView.class);
    viewTvTodoMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.wrapper_widget_indicate, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.wrapper_widget_viewpager, "field 'viewPager'", FixedViewPage.class);
  }

  @Override
  public void unbind() {
    SortTodoViewNewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvTitleIcon = null;
    target.tvTodoTitle = null;
    target.tvTodoMore = null;
    target.tabLayout = null;
    target.viewPager = null;

    viewTvTodoMore.setOnClickListener(null);
    viewTvTodoMore = null;
  }
}
