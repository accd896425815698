/*
 * Shows a list of item names in a dialog with a transparent status bar. The constructor only
 * stores the names. The views, the adapter and the click listeners are wired in onCreate, after
 * the window flags are set, so the item listener has to be passed to setListener before the dialog
 * is first shown. Tapping the cancel view or the layout view dismisses the dialog.
 */
package com.belrebex.mail.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.dialog.BaseDialog;
import com.belrebex.mail.R;
import com.belrebex.mail.dialog.adapter.DialogListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 底部带有列表的dialog
 */

public class BottomListDialog extends BaseDialog {
	private Context                      context;
	private TextView                     titleView;
	private RecyclerView                 recyclerView;
	private DialogListAdapter            adapter;
	private BaseListAdapter.OnItemClickListener listener;
	private List                         items;

	public BottomListDialog(Context context, String[] itemNames) {
		super(context, R.style.share_dialog);
		this.context = context;
		items = Arrays.asList(itemNames);

	}

	private void initViews() {
		setContentView(R.layout.dialog_bottom_list_corner);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		recyclerView = (RecyclerView) findViewById(R.id.dialog_list);
		titleView = (TextView) findViewById(R.id.title_text);
		recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		// The adapter is created once and then kept, so a later onCreate reuses the same instance
		// and its items.
		if (adapter == null) {
			adapter = new DialogListAdapter(context, R.layout.item_dialog_list_bottom, items);
		}
		recyclerView.setAdapter(adapter);
		if (listener != null) {
			adapter.setOnItemClickListener(listener);
		}
		findViewById(R.id.cancel_tv).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				dismiss();
			}
		});

		// A click on the layout view dismisses the dialog the same way the cancel view does.
		findViewById(R.id.layout).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				dismiss();
			}
		});
	}

	private void applyTransparentStatusBar() {
		// From Lollipop on, content is laid out under a fully transparent status bar; older
		// versions can only ask for a translucent one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public void setListener(BaseListAdapter.OnItemClickListener listener) {
		// A null argument is ignored and any listener set before is kept.
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTransparentStatusBar();
		initViews();
	}
}
