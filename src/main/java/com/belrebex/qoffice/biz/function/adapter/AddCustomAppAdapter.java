/*
 * Binds a list it does not own. The editing screen adds to and removes from that list, then
 * notifies this adapter, so the adapter never changes the list itself. A tap only reports the app
 * through AppEditView.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.biz.function.AppEditView;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/**
 * The grid of the apps a function card can add, while editing: each app with an add mark; a tap
 * asks the screen to add it (the screen applies its limit and moves it between the lists).
 */
public class AddCustomAppAdapter extends RecyclerView.Adapter<AddCustomAppAdapter.Holder> {
    private final Context context;
    private final List<FunctionDetail> apps;
    private final AppEditView editView;
    private final boolean jctStyle;

    public AddCustomAppAdapter(Context context, List<FunctionDetail> apps, AppEditView editView, boolean jctStyle) {
        this.context = context;
        this.apps = apps;
        this.editView = editView;
        this.jctStyle = jctStyle;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_work_edit_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The remove grid uses the same item_work_edit_app layout; only the mark text differs.
        FunctionDetail app = apps.get(position);
        holder.name.setText(app.getAppName());
        holder.mark.setText("＋");
        // The listener captures the app bound here. When the screen changes the list it calls
        // notifyDataSetChanged, which rebinds every row and so replaces old listeners. With no
        // editView, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (editView != null) {
                editView.onAppAdded(app);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return apps == null ? 0 : apps.size();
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
