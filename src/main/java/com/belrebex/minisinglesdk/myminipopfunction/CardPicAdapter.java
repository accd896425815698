/*
 * Shows up to four picture thumbnails in a RecyclerView grid, followed by an "add" slot while
 * fewer than four pictures exist. getItemCount and getItemViewType work out the layout from
 * picPaths: type 1 is the add slot and type 2 is a picture. onBindViewHolder wires add clicks to
 * onAddClick and picture clicks to onPicClick. Both types share one square item layout whose side
 * is itemSize.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.MagicImageView;

public class CardPicAdapter extends RecyclerView.Adapter {

    /**
     * May be null; only the first four entries are ever displayed.
     */
    private String[] picPaths;

    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for resources and Glide;
     * RecyclerView always creates a holder before binding it, so it is set by then.
     */
    private Context context = null;
    /**
     * Used as both width and height of every item's layout params.
     */
    private int itemSize = 0;

    private PicClickListener listener;

    public CardPicAdapter(String[] picPaths, int itemSize, PicClickListener listener) {
        this.picPaths = picPaths;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (picPaths != null) {
            // One extra slot is added for the add button, e.g. 2 paths give 3 items (0 and 1
            // pictures, 2 add); 4 or more paths give exactly 4 pictures and no add slot.
            return picPaths.length < 4 ? picPaths.length + 1 : 4;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // No pictures means the single item is the add slot.
        if (picPaths == null || picPaths.length == 0) {
            return 1;
        }
        // Fewer paths than items means the last position is the add slot, e.g. 3 paths give 4
        // items, so position 3 returns 1 and positions 0 to 2 return 2.
        if (picPaths.length < getItemCount()) {
            if (position < getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof PicViewHolder) {
            final PicViewHolder viewHolder = (PicViewHolder) holder;
            // The add slot hides the delete overlay and shows the placeholder image.
            if (getItemViewType(position) == 1) {
                viewHolder.deleteLayout.setVisibility(View.GONE);
                viewHolder.simpleImg.setVisibility(View.VISIBLE);
                viewHolder.emptyImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the bound position captured when the listener is
                            // created.
                            listener.onAddClick(position);
                        }
                    }
                });
            } else if (getItemViewType(position) == 2) {
                viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                viewHolder.simpleImg.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                options.error(context.getResources().getDrawable(R.drawable.miniapp_xx_ic_slt));
                // Loads the picture into the same ImageView the add slot uses for clicks, falling
                // back to the error drawable when loading fails.
                Glide.with(context).load(picPaths[position]).apply(options).into(viewHolder.emptyImg);

                // The path is tagged on the view handed to onPicClick, so the listener can read
                // which picture was tapped.
                viewHolder.deleteLayout.setTag(picPaths[position]);
                viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPicClick(position, viewHolder.deleteLayout);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated without a parent, so the square RelativeLayout params set below are the item's
        // only layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.miniapp_item_feedback_pic_check, null);
        int size = itemSize;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        context = viewGroup.getContext();
        view.setLayoutParams(layoutParams);
        return new PicViewHolder(view);
    }


    /**
     * Only replaces the array; the items shown change once the adapter is notified of the change.
     */
    public void setPaths(String[] paths) {
        this.picPaths = paths;
    }

    class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView emptyImg;
        RelativeLayout deleteLayout;
        MagicImageView simpleImg;

        public PicViewHolder(View itemView) {
            super(itemView);
            emptyImg = (ImageView) itemView.findViewById(R.id.addEmptyImg);
            simpleImg = (MagicImageView) itemView.findViewById(R.id.addSimpleImg);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
        }
    }

    /**
     * Callbacks for taps on the add slot and on a picture's delete overlay.
     */
    public interface PicClickListener {
        void onAddClick(int position);

        void onPicClick(int position, View view);
    }

}
