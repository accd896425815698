/*
 * Serves one section of a vlayout DelegateAdapter. The caller supplies both the list and the
 * LayoutHelper that places its items, as FunctionFragment does with a four-column grid. A tap goes
 * to AppEditView, and the screen decides what it means; FunctionFragment opens the app.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belrebex.qoffice.biz.function.AppEditView;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/**
 * The apps of one section of a sectioned add list (view type 2), each with an add mark; a tap
 * asks the screen to add it, as AddCustomAppAdapter does for a single grid.
 */
public class FunctionAddAdapter extends DelegateAdapter.Adapter<FunctionAddAdapter.Holder> {
    private final Context context;
    private final List<FunctionDetail> apps;
    private final LayoutHelper layoutHelper;
    private final AppEditView editView;
    private final boolean jctStyle;

    public FunctionAddAdapter(Context context, List<FunctionDetail> apps, LayoutHelper layoutHelper, AppEditView editView, boolean jctStyle) {
        this.context = context;
        this.apps = apps;
        this.layoutHelper = layoutHelper;
        this.editView = editView;
        this.jctStyle = jctStyle;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is returned as given, so whoever built this adapter decides the placement.
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item reports type 2. Where a DelegateAdapter keeps its sub-adapters' item types,
        // as FunctionFragment's does, any other section reporting 2 would share holders with this
        // one. That section would then need this same item view.
        return 2;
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
        holder.mark.setText("＋");
        holder.itemView.setOnClickListener(v -> {
            if (editView != null) {
                editView.onAppAdded(app);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no item of this section is ever bound.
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
