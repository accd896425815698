/*
 * Lists card actions, each a PopActionBean with a label and an icon, as a grid of cells inside a
 * BasePopWindow. A tap reports the cell's position to an optional
 * MiniCardPopup.OnConfirmClickListener and then dismisses the window, if one was given.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.widget.BasePopWindow;

import java.util.List;

public class PopActionAdapter extends RecyclerView.Adapter<PopActionAdapter.PopActionViewHolder> {
    private Context context;
    private List<PopActionBean> items;
    private BasePopWindow dialog;
    private MiniCardPopup.OnConfirmClickListener confirmListener;

    public PopActionAdapter(Context context, BasePopWindow dialog, List<PopActionBean> items) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull PopActionViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public PopActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopActionViewHolder(
                LayoutInflater.from(context).inflate(R.layout.miniapp_item_minipop_card_layout,
                        parent, false));
    }

    /**
     * The click handler reads this field when tapped, not when bound, so a listener set after the
     * rows are shown is still used.
     */
    public void setConfirmListener(MiniCardPopup.OnConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    class PopActionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public PopActionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.img_icon);
        }

        public void bind(final PopActionBean bean, int position) {
            nameView.setText(bean.label);
            // An inline base64 image takes priority; icon is used only when base64 is null or
            // empty according to TextUtils.isEmpty.
            if(!TextUtils.isEmpty(bean.base64)){
                Glide.with(context).load(BitmapSaveUtil.decodeBase64(bean.base64)).into(iconView);
            }else{
                Glide.with(context).load(bean.icon).into(iconView);
            }
            itemView.setOnClickListener(view -> {
                if (null != confirmListener) {
                    // The position is the one captured at bind time, so it indexes items as they
                    // were when this row was last bound.
                    confirmListener.onConfirmClick(position);
                }
                // The listener runs before the window closes; a null dialog leaves it open.
                if(dialog != null) {
                    dialog.dismiss();
                }
            });
        }
    }

}
