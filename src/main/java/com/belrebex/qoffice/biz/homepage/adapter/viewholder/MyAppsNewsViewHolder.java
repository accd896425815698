/*
 * Holds the function list view of a card; calling applyContentState throws AbstractMethodError.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * 我的应用综合类型
 */
public class MyAppsNewsViewHolder extends BaseViewHolder {
   @BindView(R.id.rv_function)
    RecyclerView rvFunction;

    @Override
    protected void applyContentState(boolean empty) {
        throw new AbstractMethodError();
    }

    protected MyAppsNewsViewHolder() {
        super(null);
    }
}
