/*
 * Shows a centred confirm dialog with confirm and cancel actions and an optional hint. The setters
 * only store the button and hint texts, and initViews copies them to the views; onCreate runs it
 * after the window flags, so the texts have to be set before the dialog is first shown. Confirm,
 * cancel and a click on the layout view all dismiss the dialog, but only the first two report to
 * the listener.
 */
package com.belrebex.mail.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.base.core.widget.dialog.BaseDialog;
import com.belrebex.mail.R;

/**
 * 居中显示的确认dialog
 */

public class CenterConfirmDialog  extends BaseDialog {
	private TextView       cancelView;
	private TextView       confirmView;
	private TextView       hintView;
	private String         cancelText;
	private String         confirmText;
	private String         hintText;
	/**
	 * May be null; each click handler checks it before calling.
	 */
	private ConfirmListener listener;

	public CenterConfirmDialog(Context context, ConfirmListener listener) {
		super(context, R.style.share_dialog);
		this.context = context;
		this.listener = listener;

	}

	private void initViews() {
		setContentView(R.layout.dialog_center_corner);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		hintView = (TextView) findViewById(R.id.tv_hint_content);
		confirmView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// onConfirm is called before dismiss, whereas cancel dismisses first and then
				// calls onCancel.
				if (listener != null) {
					listener.onConfirm();
				}
				dismiss();
			}
		});
		cancelView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});

		// Dismisses without calling the listener, so neither onCancel nor onConfirm fires for this
		// click.
		findViewById(R.id.layout).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				dismiss();
			}
		});
		// Null or empty texts leave the layout's own text in place.
		if (!TextUtils.isEmpty(cancelText)) {
			cancelView.setText(cancelText);
		}
		if (!TextUtils.isEmpty(confirmText)) {
			confirmView.setText(confirmText);
		}
		if (!TextUtils.isEmpty(hintText)) {
			hintView.setText(hintText);
		}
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

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTransparentStatusBar();
		initViews();
	}

	public interface ConfirmListener {
		void onCancel();

		void onConfirm();
	}
}
