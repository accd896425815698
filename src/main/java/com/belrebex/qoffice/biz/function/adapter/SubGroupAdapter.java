/*
 * Supplies a single full-width sub-group title row to a vlayout DelegateAdapter. The row is built
 * in code like the group title, but it is 14 sp, not bold, and has no flag to blank the text. The
 * layout helper passed in is returned from onCreateLayoutHelper, and each bind writes the group's
 * name again.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.function.FunctionFragment;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

/**
 * The title row of a sub-group under its group in a sectioned app list (view type 1),
 * FunctionFragment's SUB_GROUP_TITLE_HEIGHT high.
 */
public class SubGroupAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Handed back as is by onCreateLayoutHelper; the caller chooses the vlayout helper.
     */
    private final LayoutHelper layoutHelper;
    private final FunctionGroup group;

    public SubGroupAdapter(Context context, LayoutHelper layoutHelper, FunctionGroup group) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.group = group;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the group title's type 0, so RecyclerView never recycles a bold group title
        // holder into a sub-group row, or the reverse.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView title = new TextView(context);
        // The height is FunctionFragment's constant, used as pixels by LayoutParams.
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FunctionFragment.SUB_GROUP_TITLE_HEIGHT));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(DisplayUtils.dp2px(15), 0, DisplayUtils.dp2px(15), 0);
        // 14 sp, since setTextSize(float) uses scaled pixels; with the default typeface this row
        // reads lighter than the 16 sp bold group title.
        title.setTextSize(14);
        return new RecyclerView.ViewHolder(title) {
        };
    }

    /**
     * A null group gives an empty row instead of a NullPointerException, and a recycled holder is
     * overwritten either way.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(group != null ? group.getGroupName() : "");
    }

    @Override
    public int getItemCount() {
        // Always exactly one row per sub-group.
        return 1;
    }
}
