/*
 * Renders each WorkbenchDetailVo of a replaceable list as a horizontal row of two TextViews built
 * in code: the start time (or the all-day label) first, then the title. Rows are reused whenever
 * the pager hands back a LinearLayout.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.List;

/**
 * The selected day's schedules under the schedule card's week: time (全天 for all-day items) and
 * title of each.
 */
public class WorkbenchListAdapter extends BaseAdapter {
    /**
     * This field is not final because setList swaps the whole list. Null is allowed and is counted
     * as an empty list.
     */
    private List<WorkbenchDetailVo> list;
    private final Context context;

    public WorkbenchListAdapter(List<WorkbenchDetailVo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<WorkbenchDetailVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public WorkbenchDetailVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Any LinearLayout handed back is assumed to be a row built below, with the time at child
        // 0 and the title at child 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // This is 12dp converted by screen density, for example 36px at density 3. The
            // vertical padding is half of it, and the time view gets it as right padding to
            // separate it from the title.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView time = new TextView(context);
            time.setPadding(0, 0, pad, 0);
            row.addView(time);
            row.addView(new TextView(context));
        }
        // All-day items show the fixed label instead of a formatted start time. A null or empty
        // title shows as blank text, so a reused row never keeps the previous item's title.
        WorkbenchDetailVo vo = getItem(position);
        ((TextView) row.getChildAt(0)).setText(vo.getAllDay() ? "全天"
                : TimeUtils.formatTime(vo.getStartTime()));
        ((TextView) row.getChildAt(1)).setText(TextUtils.isEmpty(vo.getTitle()) ? "" : vo.getTitle());
        return row;
    }
}
