/*
 * Shows a list of strings in a RecyclerView and reports the user's choice through
 * OnConfirmListener. With selectType 0, tapping a row replaces the selection with that row and
 * confirms at once. With selectType 1, taps toggle rows and the header's confirm button reports
 * the whole selection. The dialog copies the caller's lists into its own and shares its
 * selectedItems list by reference with SelectorAdapter, which reads it when binding rows. Tapping
 * cancel or either background view dismisses without calling the listener.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniMultiSelectDialog extends Dialog implements View.OnClickListener {
    RecyclerView recyclerView;
    RelativeLayout headerLayout;
    View bgView1;
    View bgView2;
    TextView cancelTv;
    TextView titleTv;
    TextView confirmTv;
    private SelectorAdapter selectorAdapter;
    private OnConfirmListener listener;
    private List<String> items = new ArrayList<>();
    /**
     * Owned by the dialog and changed in place by the row click handler; the adapter holds this
     * same list.
     */
    private List<String> selectedItems = new ArrayList<>();
    private String title;
    /**
     * 0 means single choice where a tap confirms, 1 means multiple choice with a confirm button.
     * The same value picks the adapter's row layout.
     */
    private int selectType = 0;

    public MiniMultiSelectDialog(
            Context context,
            String title,
            List<String> items,
            List<String> selectedItems,
            int selectType,
            OnConfirmListener listener) {
        // Window setup runs here, before onCreate. The lists are copied only when non-empty, so
        // later changes to the caller's lists do not reach the dialog.
        super(context, R.style.miniapp_dialog_transparent2);
        setupWindow();
        this.listener = listener;
        this.selectType = selectType;
        this.title = title;
        if (CollectionUtils.isCollectionNotEmpty(items)) {
            this.items.addAll(items);
        }
        if (CollectionUtils.isCollectionNotEmpty(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    /**
     * Passes the dialog's own selectedItems list, not a copy, and then dismisses; the listener is
     * optional.
     */
    private void confirm() {
        if (listener != null) {
            listener.onConfirm(selectedItems);
        }
        dismiss();
    }

    /**
     * From Lollipop on, the content is laid out behind a transparent status bar. Older versions
     * fall back to the translucent status bar flag.
     */
    private void setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.bg_1_view || id == R.id.bg_2_view) {
            dismiss();
        } else if (id == R.id.confirm_tv) {
            confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The views exist only after setContentView, so every findViewById, the header setup and
        // the adapter setup must follow it.
        setContentView(R.layout.miniapp_selector);

        bgView1 = findViewById(R.id.bg_1_view);
        bgView1.setOnClickListener(this);
        bgView2 = findViewById(R.id.bg_2_view);
        bgView2.setOnClickListener(this);

        cancelTv = findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);

        titleTv = findViewById(R.id.title_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);
        headerLayout = findViewById(R.id.header_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // In multiple mode the header with cancel and confirm is always shown, and the title only
        // when one is set. In single mode the header appears only to show a title, because a tap
        // already confirms.
        if (selectType == 1) {
            headerLayout.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
            confirmTv.setVisibility(View.VISIBLE);
            cancelTv.setOnClickListener(this);
            confirmTv.setOnClickListener(this);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(title)) {
                headerLayout.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                cancelTv.setVisibility(View.GONE);
                confirmTv.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The click handler reads the row's string from the tag that SelectorAdapter sets in bind.
        // Example in mode 1: with selection [A], tapping B gives [A, B] and tapping A again gives
        // [B]. notifyDataSetChanged then redraws the check marks.
        selectorAdapter = new SelectorAdapter(
                getContext(),
                items,
                selectedItems,
                selectType,
                view -> {
                    String item = (String) view.getTag();
                    if (selectType == 0) {
                        selectedItems.clear();
                        selectedItems.add(item);
                        confirm();
                    } else {
                        if (selectedItems.contains(item)) {
                            selectedItems.remove(item);
                        } else {
                            selectedItems.add(item);
                        }
                        selectorAdapter.notifyDataSetChanged();
                    }
                });
        recyclerView.setAdapter(selectorAdapter);
    }

    public interface OnConfirmListener {
        void onConfirm(List<String> values);
    }
}
