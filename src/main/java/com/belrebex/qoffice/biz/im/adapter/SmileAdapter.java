/*
 * Binds the screen's smiley list and selection list to grid cells that all come from one layout.
 * getItemViewType tells a smiley cell from the add cell by position alone, and onBindViewHolder
 * shows or hides the picture, check mark and add sign to match. The adapter keeps no copy, so the
 * screen must notify it after changing either list; setMode redraws every cell.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.bumptech.glide.Glide;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/**
 * The custom smiley grid: one cell per smiley and, in normal mode (0), an add cell after the
 * last. In edit mode (1) a smiley cell shows whether it is selected. Each cell's view carries its
 * position as tag; clicks go to the screen's listener. Reads the screen's lists directly.
 */
public class SmileAdapter extends RecyclerView.Adapter<SmileAdapter.Holder> {

    private static final int TYPE_SMILE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final List<CustomSmileEntity> smiles;
    private final List<CustomSmileEntity> selected;
    private final View.OnClickListener listener;
    /**
     * Any value other than 1 counts as normal mode.
     */
    private int mode;

    public SmileAdapter(Context context, List<CustomSmileEntity> smiles, List<CustomSmileEntity> selected,
            View.OnClickListener listener) {
        this.context = context;
        this.smiles = smiles;
        this.selected = selected;
        this.listener = listener;
    }

    /** 0 normal (with the add cell), 1 edit (select smileys). */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    @Override
    public int getItemCount() {
        // The add cell is the extra position equal to smiles.size(). For example, 3 smileys give 4
        // cells in normal mode and 3 in edit mode.
        return smiles.size() + (isEditMode() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < smiles.size() ? TYPE_SMILE : TYPE_ADD;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_smile, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listener finds the cell by this Integer tag, so the tag is reset on every bind. A
        // tag equal to the smileys count is the add cell.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(listener);
        if (getItemViewType(position) == TYPE_ADD) {
            // Clearing the Glide request stops a load started for a recycled smiley cell from
            // later filling the add cell.
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.check.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            return;
        }
        CustomSmileEntity smile = smiles.get(position);
        holder.add.setVisibility(View.GONE);
        Glide.with(context).load(smile.getUrl()).into(holder.image);
        if (isEditMode()) {
            holder.check.setVisibility(View.VISIBLE);
            // Selection is found with List.contains, so it rests on CustomSmileEntity's equals.
            // Both the selected state and the check text are set, so a reused cell shows no stale
            // mark.
            holder.check.setSelected(selected.contains(smile));
            holder.check.setText(selected.contains(smile) ? "✓" : "");
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;
        final TextView add;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.smile_image);
            check = itemView.findViewById(R.id.smile_check);
            add = itemView.findViewById(R.id.smile_add);
        }
    }
}
