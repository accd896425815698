/*
 * Shows a list of OrgViewItem rows in a RecyclerView, each as one text line from the platform's
 * simple_list_item_1 layout: a branch row shows the department name, any other row shows the
 * member's name and title. The adapter keeps the caller's list itself, so changes to that list
 * show only after the caller notifies the adapter. A tap hands the adapter and the tapped item to
 * the listener.
 */
package com.belrebex.qoffice.biz.contacts.orgstruct;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;

import java.util.List;

/**
 * The rows of an organisation structure: departments, then members, each by name (a member with
 * its title); a tap goes to the {@link OrgStructListener}.
 */
public class OrgStructAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told which row was tapped. */
    public interface OrgStructListener {
        void onOrgItemClick(OrgStructAdapter adapter, OrgViewItem bean);
    }

    private final List<OrgViewItem> items;
    private final OrgStructListener listener;

    public OrgStructAdapter(List<OrgViewItem> items, OrgStructListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any rows exist.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the
        // inflated row itself is the TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrgViewItem item = items.get(position);
        // This cast holds because the root view of simple_list_item_1 is a TextView.
        TextView text = (TextView) holder.itemView;
        if (item.type == OrgViewItem.TYPE_BRANCH) {
            text.setText(item.branchVo.name);
        } else {
            String title = item.userVo.title;
            // E.g. name "张三" with title "经理" gives "张三  经理" (two spaces); a null or empty title
            // shows only the name.
            text.setText(title == null || title.isEmpty() ? item.userVo.name : item.userVo.name + "  " + title);
        }
        // The click listener is set on every bind, so a recycled row reports the item it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOrgItemClick(this, item);
            }
        });
    }
}
