/*
 * Binds a mixed list of plain strings, TextVo and TextParentVo objects to two row layouts,
 * choosing a view type from each element's class. Plain strings use a simple text row whose color
 * switches to the brand color when the row matches the selection. The two value-object kinds share
 * a second layout that shows their text and an optional description, and for TextVo only, a dot.
 * The context and list come from the base class and are read directly each time a row is drawn.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.TextParentVo;
import com.belrebex.minisinglesdk.model.TextVo;

import java.util.List;

public class ItemListAdapter extends BaseListAdapter<Object> {
    private LayoutInflater inflater;
    /**
     * Minus one means no id is selected, and the id test in setItemText is skipped.
     */
    private long selectedId = -1;
    private String selectedText;

    public ItemListAdapter(Context context, List list, String selectedText, long selectedId) {
        super(context, list);
        inflater = LayoutInflater.from(context);
        this.selectedId = selectedId;
        this.selectedText = selectedText;
    }

    /**
     * Resets to the dark color first because rows are reused. It then highlights the row when a
     * real id matches or when non-empty text equals selectedText. String rows pass -1, so for them
     * only the text test can apply.
     */
    private void setItemText(TextView itemTv, String text, long id) {
        itemTv.setText(text);
        itemTv.setTextColor(context.getResources().getColor(R.color.miniapp_c_dark));
        if ((selectedId != -1 && selectedId == (id))
                || (!TextUtils.isEmpty(text)
                        && text.equals(selectedText))) {
            itemTv.setTextColor(context.getResources().getColor(R.color.miniapp_c_brand));
        }
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null rather than an index error.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Must be one more than the highest value getItemViewType returns (0 to 2), because the list
     * view keeps recycled rows per type in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Maps each element's class to a type. Anything that is not a String or a TextParentVo falls
     * back to 1, the TextVo row.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof String) {
            return 0;
        } else if (object instanceof TextVo) {
            return 1;
        } else if (object instanceof TextParentVo) {
            return 2;
        }
        return 1;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates and tags a holder only for a fresh row. A recycled convertView already carries the
     * holder for this type, because the list view reuses rows per view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.miniapp_item_dialog_list2, null);
                convertView.setTag(new SimpleViewHolder(convertView));
            } else if (type == 1 || type == 2) {
                convertView = inflater.inflate(R.layout.miniapp_assistant_mini_list_item, null);
                convertView.setTag(new SingleViewHolder(convertView));
            }
        }
        if (type == 0) {
            SimpleViewHolder viewHolder = (SimpleViewHolder) convertView.getTag();
            String text = (String) items.get(position);
            setItemText(viewHolder.textView, text, -1);
        } else if (type == 1) {
            SingleViewHolder viewHolder = (SingleViewHolder) convertView.getTag();
            TextVo itemVo = (TextVo) items.get(position);
            viewHolder.phoneTv.setText(itemVo.getText());
            if (TextUtils.isEmpty(itemVo.getDesc())) {
                viewHolder.timeTv.setVisibility(View.GONE);
            } else {
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(itemVo.getDesc());
            }
            if (itemVo.isShowDot()) {
                viewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotView.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            SingleViewHolder viewHolder = (SingleViewHolder) convertView.getTag();
            TextParentVo itemVo = (TextParentVo) items.get(position);
            viewHolder.phoneTv.setText(itemVo.getText());
            if (TextUtils.isEmpty(itemVo.getDesc())) {
                viewHolder.timeTv.setVisibility(View.GONE);
            } else {
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(itemVo.getDesc());
            }
            viewHolder.dotView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class SimpleViewHolder {
        TextView textView;

        SimpleViewHolder(View itemView) {
            textView = itemView.findViewById(R.id.dialog_list_item_tv);
        }
    }

    class SingleViewHolder {
        TextView phoneTv;
        TextView timeTv;
        View dotView;

        SingleViewHolder(View itemView) {
            phoneTv = itemView.findViewById(R.id.phone_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            dotView = itemView.findViewById(R.id.kf_dot);
        }
    }
}
