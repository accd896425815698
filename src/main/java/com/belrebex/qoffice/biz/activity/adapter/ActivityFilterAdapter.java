/*
 * Shows a list of activity filters, one row per filter, and writes the user's choices straight
 * back into the ActivityFilter objects. Type 0 rows show a tag list of options where option 0 acts
 * apart from the rest. Type 1 rows show begin and end date fields that open a date picker, and the
 * picked range is kept ordered. clearFilters resets every filter and rebinds all rows, and the
 * caller reads the results from the same filter objects.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.timepicker.DateTimePickerDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.qoffice.biz.activity.filter.ActivityFilter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterAdapter extends RecyclerView.Adapter<ActivityFilterAdapter.ViewHolder> {

    /**
     * Shallow copy of the caller's list: the list can't change underneath, but edits land in the
     * shared ActivityFilter objects.
     */
    private List<ActivityFilter> filters;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every type 1 row, not stored per row; binds and picker callbacks overwrite them.
     */
    private long beginTime;
    private long endTime;

    public ActivityFilterAdapter(List<ActivityFilter> filters, Context context) {
        this.filters = new ArrayList<>(filters);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (filters != null && filters.size() > 0) ? filters.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ActivityFilter filter = filters.get(position);
        holder.filterTitle.setText(filter.getTitle());
        // Type 0 shows the tag list and type 1 shows the date fields; the unused view is hidden so
        // a recycled row doesn't show both.
        if (filter.getType() == 0) {
            holder.linearFilterDatas.setVisibility(View.VISIBLE);
            holder.linearDateInput.setVisibility(View.GONE);
            holder.linearFilterDatas.setData(filter.getOptions(), filter.getSelected());
            holder.linearFilterDatas.setExclusiveIndex(0);
            // Tag positions index this list, so the click handlers turn a position back into its
            // option.
            final List<ActivityFilter.FilterOption> options = filter.getOptions();
            holder.linearFilterDatas.setOnItemClickListener(new FlowLayoutTagView.OnTagClickListener() {
                @Override
                public void onTagSelected(int position) {
                    // Adds the tapped option; when shouldDeselectFirst says so, option 0 is
                    // dropped. For example, tapping position 2 selects options[2] and may deselect
                    // options[0].
                    filter.select(options.get(position));
                    if (filter.shouldDeselectFirst()) {
                        filter.deselect(options.get(0));
                    }
                }

                @Override
                public void onTagDeselected(int position) {
                    // Deselecting option 0 clears every selection. Deselecting any other option
                    // first selects option 0 and then drops the tapped one, e.g. position 3
                    // selects options[0] and removes options[3].
                    if (position == 0) {
                        filter.clearSelected();
                    } else {
                        filter.select(options.get(0));
                    }
                    filter.deselect(options.get(position));
                }
            });
        } else if (filter.getType() == 1) {
            holder.linearFilterDatas.setVisibility(View.GONE);
            holder.linearDateInput.setVisibility(View.VISIBLE);
            // The pickers below check their range against this row's filter. Each bind reloads
            // the adapter fields from this row's filter. A value of 0 means unset and shows as blank.
            beginTime = filter.getBeginTime();
            endTime = filter.getEndTime();
            holder.tvBeginDate.setText(beginTime > 0 ? TimeUtils.formatDate(beginTime) : "");
            holder.tvEndDate.setText(endTime > 0 ? TimeUtils.formatDate(endTime) : "");
            holder.tvBeginDate.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The first callback receives the picked date as "yyyy-MM-dd" text. The second
                    // sets the begin time back to 0, the unset value, and blanks the field.
                    TimePickerDialog picker = new DateTimePickerDialog(context, "yyyy-MM-dd",
                            dateText -> {
                                long time = TimeUtils.parseDate(dateText);
                                // A begin after a set end is refused with a toast and nothing
                                // changes; an equal date is allowed. For example, with end 100,
                                // picking 150 is rejected while picking 100 is stored.
                                if (filter.getEndTime() > 0 && time > filter.getEndTime()) {
                                    ToastUtils.show(context, R.string.begin_time_bigger);
                                    return;
                                }

                                beginTime = time;
                                filter.setBeginTime(beginTime);
                                holder.tvBeginDate.setText(TimeUtils.formatDate(beginTime));
                            }, () -> {
                        beginTime = 0;
                        filter.setBeginTime(beginTime);
                        holder.tvBeginDate.setText("");
                    });
                    picker.show();
                    // The picker starts at the stored begin date, or at the current time when none
                    // is set.
                    picker.setCurrentTime(filter.getBeginTime() > 0 ? filter.getBeginTime() : System.currentTimeMillis());
                }
            });
            holder.tvEndDate.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    TimePickerDialog picker = new DateTimePickerDialog(context, "yyyy-MM-dd",
                            dateText -> {
                                long time = TimeUtils.parseDate(dateText);
                                // Mirrors the begin check: an end before a set begin is refused,
                                // an equal date is accepted, and with no begin set any date
                                // passes.
                                if (filter.getBeginTime() > 0 && time < filter.getBeginTime()) {
                                    ToastUtils.show(context, R.string.end_time_smaller);
                                    return;
                                }

                                endTime = time;
                                filter.setEndTime(endTime);
                                holder.tvEndDate.setText(TimeUtils.formatDate(endTime));
                            }, () -> {
                        endTime = 0;
                        filter.setEndTime(endTime);
                        holder.tvEndDate.setText("");
                    });
                    picker.show();
                    // Starts at the stored end date, or now when unset.
                    picker.setCurrentTime(filter.getEndTime() > 0 ? filter.getEndTime() : System.currentTimeMillis());
                }
            });
        }
    }

    /**
     * Resets type 0 filters to no selection with selected index 0, and type 1 filters to begin and
     * end 0, which show as blank. notifyDataSetChanged then rebinds every visible row so the views
     * match the cleared filters.
     */
    public void clearFilters() {
        for (ActivityFilter filter : filters) {
            if (filter.getType() == 0) {
                filter.clearSelected();
                filter.setSelectedIndex(0);
            }
            if (filter.getType() == 1) {
                filter.setBeginTime(0);
                filter.setEndTime(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * ButterKnife.bind fills the annotated fields from the item view. They are package-private so
     * the binding class can assign them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filter_title)
        TextView filterTitle;
        @BindView(R.id.linear_filter_datas)
        FlowLayoutTagView<ActivityFilter.FilterOption> linearFilterDatas;
        @BindView(R.id.tv_begin_date)
        TextView tvBeginDate;
        @BindView(R.id.tv_end_date)
        TextView tvEndDate;
        @BindView(R.id.linear_date_input)
        LinearLayout linearDateInput;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
