/*
 * Shows a task's operation log as a vertical timeline. setLogs stores the list and redraws every
 * row, onCreateViewHolder inflates one row layout into a view holder that keeps its binding, and
 * onBindViewHolder styles the dot and connector lines by position before filling in the time and
 * text from the TaskLog at that index.
 */
package com.belrebex.qoffice.biz.task.logs;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.task.model.TaskLog;
import com.belrebex.uban.binding.RvItemTaskLogsBinding;

import java.util.ArrayList;
import java.util.List;

public class TaskLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty rather than null, so getItemCount returns 0 before setLogs is first called.
     */
    private List<TaskLog> logs = new ArrayList<>();

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskLogViewHolder) {
            TaskLogViewHolder viewHolder = (TaskLogViewHolder) holder;
            ColorStateList tintOn = ColorStateList.valueOf(viewHolder.binding.getRoot()
                    .getResources()
                    .getColor(R.color.c_mark_blue));
            ColorStateList tintOff = ColorStateList.valueOf(viewHolder.binding.getRoot()
                    .getResources()
                    .getColor(R.color.c_gray2));
            // the newest entry is highlighted
            viewHolder.binding.ivDot.setSupportImageTintList(position == 0 ? tintOn : tintOff);
            // The first row has no line above it and the last row has none below; with 3 rows, row
            // 0 lacks the top line and row 2 the bottom one, and a single row shows neither.
            viewHolder.binding.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            viewHolder.binding.bottomLine.setVisibility(position != getItemCount() - 1 ?
                    View.VISIBLE :
                    View.GONE);
            // A null entry still gets its dot and lines set but leaves both text views as they
            // were.
            TaskLog taskLog = logs.get(position);
            if (taskLog != null) {
                viewHolder.binding.tvTime.setText(taskLog.getFormatTime());
                viewHolder.binding.tvContent.setText(taskLog.getFormatName());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_task_logs,
                parent,
                false);
        return new TaskLogViewHolder(itemView);
    }

    public void setLogs(List<TaskLog> logs) {
        // Keeps the caller's list by reference, not a copy, and notifyDataSetChanged rebinds every
        // row; a null list would make getItemCount fail.
        this.logs = logs;
        notifyDataSetChanged();
    }

    static class TaskLogViewHolder extends RecyclerView.ViewHolder {
        public RvItemTaskLogsBinding binding;

        public TaskLogViewHolder(View itemView) {
            super(itemView);
            // Binds to the row that is already inflated, so the holder and its binding share one
            // view.
            this.binding = RvItemTaskLogsBinding.bind(itemView);
        }
    }
}
