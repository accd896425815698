/*
 * Wires SearchActivity's view fields to the views under a given root. The constructor looks up
 * each id under source and assigns the matching field, and unbind sets the same fields back to
 * null and drops the target. Fields and ids must match in both methods. A field added to only one
 * stays unbound or keeps holding its view after unbind.
 */
package com.belrebex.qoffice.biz.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Fills the view fields of SearchActivity from activity_search. unbind clears them and may run
 * only once.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is the only sign that the bindings were cleared.
   */
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // Fields are assigned in order, so if a later lookup throws, the fields above it are already
    // set.
    this.target = target;

    // A missing view or wrong type throws at bind time. The quoted text names the field in that
    // error.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    // Without a class argument the view is assigned as a plain View, so this field must accept
    // View.
    target.deleteImg = Utils.findRequiredView(source, R.id.img_delete, "field 'deleteImg'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.global_search_listview, "field 'listView'", AutoLoadListView.class);
    target.netSearchLayout = Utils.findRequiredView(source, R.id.net_search_layout, "field 'netSearchLayout'");
    target.clearBtn = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // ivSearch is bound to the iv_voice view; renaming either side must keep this pair together.
    target.ivSearch = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivSearch'");
    target.mContactView = Utils.findRequiredView(source, R.id.contact_update_layout, "field 'mContactView'");
    target.mContactHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_user_history, "field 'mContactHistoryFlowLayout'", FlowLayoutIconView.class);
    target.mAppHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_app_history, "field 'mAppHistoryFlowLayout'", FlowLayoutIconView.class);
    target.hintScrollView = Utils.findRequiredView(source, R.id.sv_search_hint, "field 'hintScrollView'");
    target.historyView = Utils.findRequiredView(source, R.id.sv_history_layout, "field 'historyView'");
    target.noHistoryTv = Utils.findRequiredView(source, R.id.no_history_tv, "field 'noHistoryTv'");
    target.searchFindView = Utils.findRequiredView(source, R.id.linear_search_find, "field 'searchFindView'");
    target.searchFindList = Utils.findRequiredViewAsType(source, R.id.search_find_list, "field 'searchFindList'", RecyclerView.class);
    target.noResultView = Utils.findRequiredView(source, R.id.no_result_view, "field 'noResultView'");
    target.noResultFixText = Utils.findRequiredView(source, R.id.no_result_fix, "field 'noResultFixText'");
    target.noResultTV = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'noResultTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be cleared first while the fields are still reached through
    // it.
    SearchActivity target = this.target;
    // A second call finds target null and throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, activity code that touches any of these fields gets null.
    target.editText = null;
    target.deleteImg = null;
    target.listView = null;
    target.netSearchLayout = null;
    target.clearBtn = null;
    target.tabLayout = null;
    target.ivSearch = null;
    target.mContactView = null;
    target.mContactHistoryFlowLayout = null;
    target.mAppHistoryFlowLayout = null;
    target.hintScrollView = null;
    target.historyView = null;
    target.noHistoryTv = null;
    target.searchFindView = null;
    target.searchFindList = null;
    target.noResultView = null;
    target.noResultFixText = null;
    target.noResultTV = null;
  }
}
