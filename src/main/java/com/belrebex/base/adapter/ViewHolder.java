/*
 * RecyclerView holder that wraps one root view, caches lookups of its child views by id and offers
 * setters that can be chained. Each setter goes through findView, which searches the view tree
 * once per id and serves later calls from the cache.
 */
package com.belrebex.base.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;
    private View rootView;

    public ViewHolder(View rootView, int type) {
        super(rootView);
        views = new SparseArray<>();
        this.rootView = rootView;
        // Stores the holder in the root view's tag, so code that only has the view can get back to
        // its holder.
        rootView.setTag(this);
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView textViewV = ViewHolder.this.findView(id);
        if (TextUtils.isEmpty(text)) {
            textViewV.setText("");
        } else {
            textViewV.setText(text);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        if (visible) {
            findView(viewId).setVisibility(View.VISIBLE);
        } else {
            // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the
            // layout.
            findView(viewId).setVisibility(View.GONE);
        }
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The cast is unchecked, so the caller's expected type must match the view with that id, or a
     * ClassCastException appears where the result is used.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setOnClickListener(final ClickListener clickListener) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick();
            }
        });
    }

    public ViewHolder setImageUri(int viewId, String url) {
        if (url == null) {
            url = "";
        }
        SimpleDraweeView simpleDraweeView = findView(viewId);
        simpleDraweeView.setImageURI(Uri.parse(url));
        return this;
    }
}
