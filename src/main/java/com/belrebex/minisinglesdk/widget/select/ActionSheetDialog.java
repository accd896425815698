package com.belrebex.minisinglesdk.widget.select;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.TextParentVo;

import java.util.List;

/**
 * Bottom sheet listing the options of a JS-bridge action sheet, each with its optional
 * description line, above a cancel button. A row tap goes to the item click listener, which
 * dismisses the sheet itself.
 */
public class ActionSheetDialog extends Dialog {
    private final ListView listView;

    public ActionSheetDialog(Context context, String title, List<TextParentVo> items) {
        super(context, R.style.miniapp_share_dialog);
        setContentView(R.layout.miniapp_dialog_action_sheet);
        TextView titleView = findViewById(R.id.action_sheet_title_tv);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        listView = findViewById(R.id.action_sheet_list);
        listView.setAdapter(new ItemListAdapter(context, items, null, -1));
        findViewById(R.id.action_sheet_cancel_tv).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.miniapp_PopupAnimationBottom);
        setCanceledOnTouchOutside(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
