/*
 * Owns changes to the list it binds, which the screen passes in live. Removals and drag moves edit
 * that list in place and send fine-grained notifications. Only removals are reported to
 * AppEditView, and by then the list no longer holds the app.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.component.widget.recyclerview.drag.ItemMoveListener;
import com.belrebex.qoffice.biz.function.AppEditView;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.Collections;
import java.util.List;

/**
 * The grid of the apps a function card shows, while editing: each app with a remove mark
 * (taking it out of the list and telling the screen), reordered by dragging (onItemMove).
 */
public class CommonToolsAdapter extends RecyclerView.Adapter<CommonToolsAdapter.Holder> implements ItemMoveListener {
    private final Context context;
    private final List<FunctionDetail> apps;
    private final AppEditView editView;
    private final boolean jctStyle;
    private String componentId;

    public CommonToolsAdapter(Context context, List<FunctionDetail> apps, AppEditView editView, boolean jctStyle) {
        this.context = context;
        this.apps = apps;
        this.editView = editView;
        this.jctStyle = jctStyle;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentId() {
        return componentId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_work_edit_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FunctionDetail app = apps.get(position);
        holder.name.setText(app.getAppName());
        holder.mark.setText("－");
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, because removals and moves notify
            // without rebinding. For example, an app bound at 2 sits at 1 after the app at 0 is
            // removed. A negative position, such as when none is known, or one past the end is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= apps.size()) {
                return;
            }
            FunctionDetail removed = apps.remove(pos);
            notifyItemRemoved(pos);
            if (editView != null) {
                editView.onAppRemoved(removed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions report that no move was made.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= apps.size() || toPosition >= apps.size()) {
            return false;
        }
        // Adjacent swaps carry the item one step at a time and shift the items in between. Moving
        // from 1 to 3 in A, B, C, D, E gives A, C, B, D, E, then A, C, D, B, E. The single
        // notifyItemMoved matches that result.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(apps, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(apps, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mark;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_app_name);
            mark = itemView.findViewById(R.id.tv_app_mark);
        }
    }
}
