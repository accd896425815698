/*
 * Shows a portal element's news items in a RecyclerView, picking a row layout for each item from
 * the element's configuration and the item's own fields. getItemViewType maps each position to a
 * numeric code, onCreateViewHolder turns each code into a holder with its own layout, and
 * onBindViewHolder hands that holder the item, the element and the selection listener. The element
 * is fixed at construction and applies to every row.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.BaseItemViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.FileIconViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.FilePicViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.FileThumbViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.MultiImageViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.NewsLeftPicViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.NewsRightPicViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.TextOnlyViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.video.VideoNewsViewHolder;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

public class PortalNewsAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    private List<ItemDTOVo> items;
    private final AppPortalElementVo element;
    private OnItemSelectListener listener;
    /**
     * Title length above which a bottom-image row is used; it is 25 until a positive configured
     * rule replaces it inside getItemViewType, and the replaced value then stays for later calls.
     */
    private int bigImgRule = 25;
    private Context context;

    public PortalNewsAdapter(Context context, List<ItemDTOVo> items, AppPortalElementVo element) {
        this.element = element;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Element type 75 ignores the items and makes every row a file thumbnail row: code 6 for
        // style 2 and 7 otherwise, both built with the same holder.
        if (element.getElementType() == 75){
            if (element.getStyleType() == 2){
                return 6;
            }
            return 7;
        }
        if (position < items.size()) {
            ItemDTOVo item = items.get(position);
            // Item type 1 uses the file icon row; item type 3 uses the video row, or the plain
            // text row when the item has no URL.
            if (item.getType() == 1) {
                return 3;
            } else if (item.getType() == 3) {
                if (TextUtils.isEmpty(item.getUrl())){
                    return 8;
                }
                return 5;
            } else if (element.hasNoImageConfig()) {
                return 8;
            } else if (element.hasMultiImageConfig() && !TextUtils.isEmpty(item.getMore())) {
                return 4;
            }else if (element.getConfigVo() != null && element.getConfigVo().getShowBigImgRule() > 0){
                bigImgRule = element.getConfigVo().getShowBigImgRule();
            }

            // titles longer than the rule show the image below them
            if (element.hasBottomImageConfig() && item.getName().length() > bigImgRule && ((!TextUtils.isEmpty(item.getUrl())) || element.getConfigVo().isShowDefaultImg())) {
                return 9;
            } else if (element.hasLeftImageConfig() && ((!TextUtils.isEmpty(item.getUrl())) || element.getConfigVo().isShowDefaultImg())) {
                return 2;
            } else if (element.hasRightImageConfig() && ((!TextUtils.isEmpty(item.getUrl())) || element.getConfigVo().isShowDefaultImg())) {
                return 1;
            }
        }
        // Anything not matched, including a position past the end of the list, gets a plain text
        // row.
        return 8;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        // The listener is handed over on every bind, so a listener set after holders exist still
        // reaches them the next time they bind.
        holder.setClickListener(listener);
        holder.bind(position, items.get(position), element);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemViewHolder holder;
        // Codes 6 and 7 share the thumbnail holder; 8 and any unknown code use the text holder.
        switch (viewType){
            case 3:
                holder = new FileIconViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_portal_news_left_file_item, parent, false));
                break;
            case 9:
                holder = new FilePicViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_portal_news_long_titile_item, parent, false));
                break;
            case 2:
                holder = new NewsLeftPicViewHolder(context, LayoutInflater.from(context).inflate(R.layout.universal_news_left_image, parent, false));
                break;
            case 1:
                holder = new NewsRightPicViewHolder(context, LayoutInflater.from(context).inflate(R.layout.universal_news_right_image, parent, false));
                break;
            case 4:
                holder = new MultiImageViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_portal_news_multi_images_item, parent, false));
                break;
            case 5:
                holder = new VideoNewsViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_portal_news_universal_item, parent, false));
                break;
            case 6:
            case 7:
                holder = new FileThumbViewHolder(context, LayoutInflater.from(context).inflate(R.layout.layout_portal_news_file_icon_text_item, parent, false));
                break;
            default:
                holder = new TextOnlyViewHolder(context, LayoutInflater.from(context).inflate(R.layout.universal_news_text, parent, false));
                break;
        }
        return holder;
    }

    public void setItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    public interface OnItemSelectListener{
        void onItemSelected(int position);
    }
}
