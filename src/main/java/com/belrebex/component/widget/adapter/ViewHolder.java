/*
 * Caches a row's child views by id in a SparseArray kept as a tag on the row view, so a recycled
 * row looks each child up only once.
 */
package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;

/** Finds a row's child views once and keeps them in the row view's tag. */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag(R.id.view_holder_tag);
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(R.id.view_holder_tag, views);
        }
        View child = views.get(id);
        if (child == null) {
            // An id that is not found caches null, so it is looked up again on the next call.
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
