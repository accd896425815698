package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;

import java.util.List;

/**
 * The "more" menu of the detail screens and the web pages: a list of items, each an optional
 * font icon and a label, shown under an anchor view while the screen behind is dimmed. A click on
 * an item goes to the item click listener with the item's index as the clicked view's tag; the
 * listener dismisses the menu itself.
 * <p>
 * The rows are built from the items list each time the menu is shown, so a caller may refill the
 * same list between shows.
 */
public class ActionPopupWindow extends PopupWindow {

    /**
     * One menu item: the font icon's text (empty for none), the label and the label's colour (0 for
     * the default). Callers read the label as {@code text} or as {@code label}; both hold it.
     */
    public static class PopupItem {
        public String icon;
        public String text;
        public String label;
        public int textColor;

        public PopupItem() {
        }

        public PopupItem(String icon, String text) {
            this(icon, text, 0);
        }

        public PopupItem(String icon, String text, int textColor) {
            this.icon = icon;
            this.text = text;
            this.label = text;
            this.textColor = textColor;
        }

        /** The label, from whichever of the two fields the caller filled. */
        String getLabel() {
            return label != null ? label : text;
        }
    }

    private static final int SELECTED_COLOR = 0xFF1F6FE5;

    private final Context context;
    private final List<PopupItem> items;
    private final LinearLayout container;
    private View.OnClickListener onItemClickListener;
    private int selectedPosition = -1;
    private Activity dimmedActivity;

    public ActionPopupWindow(Context context, List<PopupItem> items) {
        this(context, items, null);
    }

    public ActionPopupWindow(Context context, List<PopupItem> items, View.OnClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.onItemClickListener = onItemClickListener;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(() -> {
            if (dimmedActivity != null) {
                DisplayUtils.restoreBackground(dimmedActivity);
                dimmedActivity = null;
            }
        });
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows the icon of the item at this index in the highlight colour; -1 for none. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Shows the menu under the anchor, at its right edge, dimming the activity. */
    public void show(View anchor, Activity activity) {
        buildRows();
        dim(activity);
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /** Shows the menu at the anchor's top right corner, dimming the activity. */
    public void showAt(View anchor, Activity activity) {
        buildRows();
        dim(activity);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int right = anchor.getRootView().getWidth() - location[0] - anchor.getWidth();
        showAtLocation(anchor, Gravity.TOP | Gravity.END, Math.max(right, 0), location[1] + anchor.getHeight());
    }

    private void dim(Activity activity) {
        if (activity != null) {
            dimmedActivity = activity;
            DisplayUtils.setBackgroundAlpha(activity, 0.7f);
        }
    }

    private void buildRows() {
        container.removeAllViews();
        int padding = DisplayUtils.dp2px(context, 15);
        for (int i = 0; i < items.size(); i++) {
            PopupItem item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding * 2 / 3, padding * 2, padding * 2 / 3);
            row.setMinimumWidth(DisplayUtils.dp2px(context, 130));
            if (!TextUtils.isEmpty(item.icon)) {
                FontIcon icon = new FontIcon(context, null);
                icon.setText(item.icon);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                if (i == selectedPosition) {
                    icon.setTextColor(SELECTED_COLOR);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = padding * 2 / 3;
                row.addView(icon, lp);
            }
            TextView label = new TextView(context);
            label.setText(item.getLabel());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (item.textColor != 0) {
                label.setTextColor(item.textColor);
            }
            row.addView(label);
            row.setTag(i);
            row.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            });
            container.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
