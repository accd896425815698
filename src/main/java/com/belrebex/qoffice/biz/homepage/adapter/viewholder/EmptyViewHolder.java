/*
 * Holds an item view for RecyclerView without binding any data or listeners to it.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder{
    public EmptyViewHolder(Activity context, View itemView) {
        super(itemView);
    }
}
