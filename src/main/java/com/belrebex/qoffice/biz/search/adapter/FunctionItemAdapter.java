/*
 * Binds voice-search rows that carry a function entry: the name text, an icon loaded from its URL,
 * and a debounced tap that opens the function through AppGlobals.openFunction. Only the funciton
 * field of each item is read.
 */
package com.belrebex.qoffice.biz.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.search.model.VoiceSearchItem;

import app.core.common.util.AppGlobals;

import java.util.List;

/**
 * 语音搜索 功能Adapter类
 */

public class FunctionItemAdapter extends BaseListAdapter<VoiceSearchItem> {
	
	public FunctionItemAdapter(Context context, int layoutId, List<VoiceSearchItem> list) {
		super(context, layoutId, list);
	}
	
	@Override
	protected void bindData(BaseViewHolder viewHolder, VoiceSearchItem item) {
		TextView tvName = viewHolder.getView(R.id.tv_name);
		SimpleDraweeView iconView = viewHolder.getView(R.id.icon);
		// The field is spelled funciton as in VoiceSearchItem. Items built with another
		// constructor leave it null and bind nothing.
		if (item.funciton != null) {
			tvName.setText(item.funciton.getAppName());
			DisplayUtils.loadImage(iconView, item.funciton.getIconUrl());
			viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					// The listener captures the item, so a tap opens the function bound to this
					// row by the latest bindData call.
					AppGlobals.openFunction(context, item.funciton);
				}
			});
		}
	}
}
