package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.recyclerview.touch.ItemTouchHelperAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.util.List;

public class TabEditAdapter extends BaseListAdapter<ConfigVo.TabVo> implements ItemTouchHelperAdapter {
    private OnTabActionListener listener;

    /**
     * Toggled by setEditMode, which stores the flag without rebinding, so rows change only when
     * next bound.
     */
    private boolean editMode;

    private Callback<String> nameClickCallback;
    private int mode;//0-删除  1-添加
    private int minMovablePosition;
    private String selectedTabName;

    public TabEditAdapter(Context context, int itemLayoutId, List<ConfigVo.TabVo> datas,
                          OnTabActionListener listener, int mode) {
        super(context, itemLayoutId, datas);
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Left empty; binding uses the position-aware overload below.
     */
    @Override
    protected void convert(BaseViewHolder holder, ConfigVo.TabVo item) {
    }

    @Override
    public void convert(final BaseViewHolder holder, final ConfigVo.TabVo tab, final int pos) {
        TextView name = (TextView) holder.getView(R.id.tv_name);
        name.setText(tab.getName());
        if (mode == 0) {
            holder.setVisible(R.id.fi_add, false);
            holder.setVisible(R.id.fi_remove, editMode && pos >= minMovablePosition);
            // Outside edit mode the tab whose name equals selectedTabName is highlighted in the
            // brand color; matching is by name, so every tab with that name is highlighted.
            if (!editMode && TextUtils.equals(selectedTabName, tab.getName())) {
                name.setTextColor(context.getResources().getColor(R.color.c_brand));
                name.setBackgroundResource(R.drawable.gray_solid_brand_corner4);
            } else {
                // In edit mode the locked tabs are grayed out, since they cannot be removed.
                if (editMode && pos < minMovablePosition) {
                    name.setTextColor(context.getResources().getColor(R.color.c_gray3));
                } else {
                    name.setTextColor(context.getResources().getColor(R.color.c_dark));
                }
                name.setBackgroundResource(R.drawable.gray_solid_round4);
            }
        } else {
            holder.setVisible(R.id.fi_add, true);
            holder.setVisible(R.id.fi_remove, false);
            name.setTextColor(context.getResources().getColor(R.color.c_dark));
            name.setBackgroundResource(R.drawable.gray_border_round4);
        }
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (mode == 0) {
                    if (editMode) {
                        // Locked tabs ignore remove taps even though the row is clickable.
                        if (listener != null && pos >= minMovablePosition) {
                            listener.onTabRemove(tab);
                        }
                    } else {
                        if (nameClickCallback != null) {
                            nameClickCallback.call(tab.getName());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onTabSelect(tab);
                    }
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move touching a locked slot is ignored but still returns true: with minMovablePosition
        // 2, dragging from 3 to 1 changes nothing. Any other move swaps the two entries in the
        // backing list.
        if (fromPosition < minMovablePosition || toPosition < minMovablePosition) {
            return true;
        }
        CollectionUtils.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the tab from the backing list directly; no listener is told about the removal.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setMinMovablePosition(int minMovablePosition) {
        this.minMovablePosition = minMovablePosition;
    }

    public void setNameClickCallback(Callback<String> nameClickCallback) {
        this.nameClickCallback = nameClickCallback;
    }

    public void setSelectedTabName(int selectedTabIndex, String selectedTabName) {
        this.selectedTabName = selectedTabName;
    }

    public interface OnTabActionListener {
        void onTabSelect(ConfigVo.TabVo tab);

        void onTabRemove(ConfigVo.TabVo tab);
    }
}
