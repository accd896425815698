/*
 * Binds a list of VisitAddress items to rows that show the address text with edit and delete
 * buttons. Those clicks go to the context when it implements AddressActionListener. The list is
 * kept as the reference passed in, so changes the owner makes to it show after the adapter is
 * notified.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.List;

/**
 * The rows of the visit-address list: the address with its edit and delete actions, which go to
 * the {@link AddressActionListener} (the screen, passed as the context).
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    /** What the screen does for a row's actions. */
    public interface AddressActionListener {
        void confirmDeleteAddress(VisitAddress address);

        void onEditAddress(VisitAddress address);
    }

    private final Context context;
    private final List<VisitAddress> addresses;
    private final AddressActionListener listener;

    public AddressAdapter(Context context, List<VisitAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
        // A context that does not implement the interface leaves listener null, and the edit and
        // delete buttons then do nothing.
        this.listener = context instanceof AddressActionListener ? (AddressActionListener) context : null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_work_visitor_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VisitAddress address = addresses.get(position);
        holder.address.setText(address.getAddress());
        // Listeners are set on every bind, since holders are reused. They capture this position's
        // address rather than reading the position at click time.
        holder.edit.setOnClickListener(v -> {
            if (listener != null)
                listener.onEditAddress(address);
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null)
                listener.confirmDeleteAddress(address);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never asked for an item.
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Caches the three row views, found once per inflated item.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView edit;
        final TextView delete;

        Holder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.tv_address);
            edit = itemView.findViewById(R.id.tv_edit);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
