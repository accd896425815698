/*
 * Binds one level of a cascade picker to a RecyclerView: each row shows a CascadeVo title, with a
 * check icon when that title equals selectedTitle. A row click looks up the item stored in the
 * row's tag and reports the adapter's level index together with the title to the SelectListener.
 */
package com.belrebex.minisinglesdk.cascade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.StringUtils;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;

import java.util.List;

public class CascadeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CascadeVo> items;
    private String selectedTitle;
    /**
     * Level (page) index, not a row index; it is the value passed to onSelect for every row.
     */
    private int position;
    private MiniCascadeActivity.SelectListener selectListener;

    public CascadeAdapter(Context context, List<CascadeVo> items, String selectedTitle, int position, MiniCascadeActivity.SelectListener selectListener) {
        this.context = context;
        this.items = items;
        this.selectedTitle = selectedTitle;
        this.position = position;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return CollectionUtils.isCollectionEmpty(items) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) (holder)).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.miniapp_item_select_simple_txt,
                parent, false);
        return new ItemViewHolder(rootView);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        FontMiniIcon checkIcon;
        TextView nameText;

        ItemViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_fi);
            nameText = itemView.findViewById(R.id.name_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in bind, so after recycling the click reports the item
                    // currently shown, not the one first bound.
                    CascadeVo vo = (CascadeVo)itemView.getTag();
                    if (selectListener != null) {
                        selectListener.onSelect(position, vo.getTitle());
                    }
                }
            });
        }

        public void bind(CascadeVo vo) {
            itemView.setTag(vo);
            if (StringUtils.isEqual(vo.getTitle() , selectedTitle)) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
            nameText.setText(vo.getTitle());
        }
    }
}
