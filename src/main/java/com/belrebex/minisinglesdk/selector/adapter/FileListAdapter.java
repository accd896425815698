/*
 * Shows files and folders in a RecyclerView so the user can pick files to upload. The list is held
 * by reference, so the owner can change it and then call a notify method to redraw it. Each bound
 * row stores its position as the view tag and shares one click listener, which reads the tag back
 * and calls getFile to find the file. Folders get a plain yellow icon. Files get a thumbnail or
 * type icon, a date, a size and a check box whose state comes from the host activity.
 */
package com.belrebex.minisinglesdk.selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.selector.MiniDiskUploadSelectActivity;
import com.belrebex.minisinglesdk.utils.FileTypeUtils;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.RoundedCornersTransformation;
import com.belrebex.minisinglesdk.utils.ShanghaiDateUtil;
import com.belrebex.minisinglesdk.widget.FileIcon;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller's changes show
     * after a notify call. It may be null, which getItemCount and getFile treat as an empty list.
     */
    private ArrayList<File> files;
    private View.OnClickListener listener;

    public FileListAdapter(Context context, ArrayList<File> files, View.OnClickListener listener) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FileViewHolder) {
            FileViewHolder viewHolder = (FileViewHolder) holder;
            File file = files.get(position);

            // Rows are recycled, so each branch below must set every view's visibility and the
            // title's centering rule again. Otherwise a folder row reused for a file would keep
            // the folder layout.
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            if (file.isDirectory()) {
                // INVISIBLE keeps the check box's space in the layout, while date and size are
                // removed entirely. The title is centered vertically because it is the only text
                // left.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
                viewHolder.dateView.setVisibility(View.GONE);
                viewHolder.sizeView.setVisibility(View.GONE);
                textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                //文件夹显示黄色的图标
                viewHolder.icon.setIcon(R.string.icon_font_wenjianjia);
                viewHolder.icon.setIconColor(R.color.miniapp_c_a_yellow);
                viewHolder.icon.setHaveBg(false);
                viewHolder.thumbnail.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                // Thumbnails are center-cropped to 300 by 300 pixels with rounded corners, and the
                // placeholder shows until the load finishes.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .priority(Priority.HIGH)
                        .placeholder(context.getResources().getDrawable(R.drawable.miniapp_chat_picture_holder))
                        .override(300)
                        .transform(new RoundedCornersTransformation(context));
                // Passing 0 removes the centering rule that an earlier folder binding may have
                // left on this recycled row.
                textParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.sizeView.setVisibility(View.VISIBLE);

                if (FileUtils3.isExtensionIn(file.getName(), FileTypeUtils.IMAGE_EXTENSIONS)) {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(file.getAbsolutePath())
                            .apply(options)
                            .into(viewHolder.thumbnail);
                } else if (FileUtils3.isExtensionIn(file.getName(), FileTypeUtils.VIDEO_EXTENSIONS)) {
                    // Glide also accepts local video paths and shows a frame as the thumbnail.
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                    viewHolder.icon.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(file.getAbsolutePath())
                            .apply(options)
                            .into(viewHolder.thumbnail);
                } else {
                    // Any other extension gets an icon chosen from the file name.
                    viewHolder.thumbnail.setVisibility(View.GONE);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    FileTypeUtils.setFileIcon(viewHolder.icon, file.getName(), "");
                }

                viewHolder.dateView.setText(ShanghaiDateUtil.formatDateTimeWithSeconds(file.lastModified()));
                viewHolder.sizeView.setText(FileUtils3.formatFileSize(file.length()));
                // The check state is read from the host activity on each bind, so context must be
                // that activity or the cast throws.
                viewHolder.checkBox.setChecked(((MiniDiskUploadSelectActivity)context).isFileSelected(file));
            }
            viewHolder.titleView.setText(file.getName());
            // The click listener reads this position tag to find the file.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the item root's XML layout params are not applied; that is why
        // the holder sets them itself.
        return new FileViewHolder(inflater.inflate(R.layout.miniapp_item_fragment_disk_home, null));
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        FileIcon icon;
        ImageView thumbnail;
        TextView titleView;
        TextView sizeView;
        TextView dateView;


        public FileViewHolder(View itemView) {
            super(itemView);
            // Makes each row fill the list width and wrap its content height.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            checkBox = itemView.findViewById(R.id.item_cb);
            icon = itemView.findViewById(R.id.fileIcon);
            thumbnail = itemView.findViewById(R.id.fileType);
            titleView = itemView.findViewById(R.id.tv_title);
            sizeView = itemView.findViewById(R.id.tv_size);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    public File getFile(int position) {
        // Returns null only when there is no list; a position out of range still throws.
        return files != null ? files.get(position) : null;
    }
}
