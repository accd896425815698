/*
 * Binds each string item to a row's text view and can restyle that text.
 */
package com.belrebex.mail.dialog.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.mail.R;

import java.util.List;

public class DialogListAdapter extends BaseListAdapter<String> {
	/**
	 * While this is 0, rows keep the layout's text style; any other value gives each row 18sp text
	 * in c_dark.
	 */
	int highlighted = 0;

	public DialogListAdapter(Context context, int layoutId, List<String> lst) {
		super(context, layoutId, lst);
	}

	@Override
	protected void convert(BaseViewHolder h, String item) {
		h.setText(R.id.dialog_list_item_tv, item);
		if (highlighted != 0) {
			TextView col = (TextView) h.getView(R.id.dialog_list_item_tv);
			col.setTextSize(18);
			col.setTextColor(context.getResources().getColor(R.color.c_dark));
		}
	}
}
