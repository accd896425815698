/*
 * Binds the selector dialog's strings to RecyclerView rows. Single choice uses a layout whose
 * check icon is shown or hidden; multiple choice uses a layout whose icon changes glyph and color.
 * The items and selectedItems lists are held by reference, so selection changes the dialog makes
 * appear once it notifies the adapter. Each row stores its string as the view tag in bind, and the
 * shared click listener attached when the holder is created reads that tag to know which row was
 * tapped.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;

import java.util.List;

public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<String> items;
    private List<String> selectedItems;
    private View.OnClickListener clickListener;
    /**
     * 0 for single choice, 1 for multiple choice; every row uses this value as its view type.
     */
    private int selectType = 0;

    public SelectorAdapter(
            Context context,
            List<String> items,
            List<String> selectedItems,
            int selectType,
            View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.selectType = selectType;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isCollectionNotEmpty(items) ? items.size() : 0;
    }

    /**
     * Every row returns the same type, so one adapter only ever creates one kind of holder.
     */
    @Override
    public int getItemViewType(int position) {
        return selectType;
    }

    /**
     * Selection is matched with contains, so equal strings that appear twice in items are checked
     * or unchecked together.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleViewHolder) {
            ((SingleViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof MultiViewHolder) {
            ((MultiViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only 1 gives the multiple-choice layout; 0 and any other value fall back to the single
        // layout.
        if (viewType != 1) {
            return new SingleViewHolder(
                    inflater.inflate(R.layout.miniapp_item_selector_single, parent, false));
        } else {
            return new MultiViewHolder(
                    inflater.inflate(R.layout.miniapp_item_selector_multiple, parent, false));
        }
    }

    class SingleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View lineView;
        FontMiniIcon checkIcon;

        SingleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content_tv);
            checkIcon = itemView.findViewById(R.id.check_fi);
            lineView = itemView.findViewById(R.id.line_view);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * The tag must be set here because the click listener identifies the row by it. INVISIBLE
         * rather than GONE keeps the icon's space, so the row text does not shift when the
         * selection changes.
         */
        void bind(String content) {
            itemView.setTag(content);
            textView.setText(content);
            if (selectedItems.contains(content)) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
            // Hides the divider on the last row. With 3 items, only position 2 reaches 3 - 1, so
            // only that row loses its line.
            if (getAdapterPosition() >= getItemCount() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View lineView;
        FontMiniIcon checkIcon;

        MultiViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content_tv);
            checkIcon = itemView.findViewById(R.id.check_fi);
            lineView = itemView.findViewById(R.id.line_view);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * Selection changes the icon's glyph and color instead of its visibility, so every row
         * shows an icon.
         */
        void bind(String content) {
            itemView.setTag(content);
            textView.setText(content);
            if (selectedItems.contains(content)) {
                checkIcon.setText(R.string.icon_font_xuanzhong1);
                checkIcon.setTextColor(context.getResources().getColor(R.color.miniapp_c_a_red));
            } else {
                checkIcon.setText(R.string.icon_font_masheng90);
                checkIcon.setTextColor(
                        context.getResources().getColor(R.color.miniapp_c_invalid));
            }
            // Uses the same last-row divider rule as the single-choice holder.
            if (getAdapterPosition() >= getItemCount() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
