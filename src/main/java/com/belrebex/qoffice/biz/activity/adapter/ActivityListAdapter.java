/*
 * Shows a list of activities, one row each, with theme, registered count against the limit,
 * sponsor, registration deadline and a coloured status. Rows are read from the caller's list on
 * each bind, so changes show after a notify call. A click on a row hands its ActivityVO to the
 * listener, if one was set before that row was bound.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.util.DateUtils;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {
    private List<ActivityVO> activities;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public ActivityListAdapter(Context context, List<ActivityVO> activities) {
        // Kept by reference, not copied, so the caller's later edits appear once the adapter is
        // notified.
        this.activities = activities;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (activities != null && activities.size() > 0) ? activities.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ActivityVO vo = activities.get(position);
        holder.activityName.setText(vo.getTheme());
        // Shows registered over limit, e.g. 5 of 20 gives "5/20". A limit of 0 or less shows the
        // no-limit string after the slash.
        if (vo.getUplimitCount() > 0) {
            holder.activityTime.setText(vo.getRegisterCount() + "/" + vo.getUplimitCount());
        } else {
            holder.activityTime.setText(vo.getRegisterCount() + "/" + context.getString(R.string.activity_no_limit));
        }
        // The sponsor name and the formatted deadline are put into string resources, which need
        // their own format placeholders. getSponsor must not return null here.
        holder.activitySponsor.setText(String.format(context.getString(R.string.activity_sponsor), vo.getSponsor().getName()));
        holder.activityDeadline.setText(String.format(context.getString(R.string.activity_deadline), DateUtils.formatTime(vo.getRegDeadline())));

        // Status 0 is green, 1 uses the brand colour, and 2 and 3 are gray, each with its own
        // label.
        switch (vo.getStatus()) {
            case 0:
                holder.activityStatus.setText(R.string.activity_status_active);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_a_green));
                break;
            case 1:
                holder.activityStatus.setText(R.string.activity_status_deadline);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_brand));
                break;
            case 2:
                holder.activityStatus.setText(R.string.activity_status_cancel);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_gray4));
                break;
            case 3:
                holder.activityStatus.setText(R.string.activity_status_invalid);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_gray4));
                break;
        }

        // The click listener is attached only while a listener is set, so it must be set before
        // rows are bound or the list must be notified afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(vo));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_time)
        TextView activityTime;
        @BindView(R.id.activity_name)
        TextView activityName;
        @BindView(R.id.activity_status)
        TextView activityStatus;
        @BindView(R.id.activity_sponsor)
        TextView activitySponsor;
        @BindView(R.id.activity_deadline)
        TextView activityDeadline;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes effect on rows bound from now on; rows already shown keep whatever click handler they
     * had.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ActivityVO activityVO);
    }
}
