package com.belrebex.qoffice.biz.im.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.im.model.MsgEmojiInfo;

import app.common.base.util.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji reactions under a message (EmojiUserView): each shows the emoji and who reacted; a tap
 * tells the listener the reaction's position, its emoji and whether the user had reacted with it
 * (so that the tap takes the reaction back).
 */
class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.Holder> {

    private final List<MsgEmojiInfo> infos;
    private final EmojiUserView.EmojiClickListener listener;

    EmojiAdapter(List<MsgEmojiInfo> infos, EmojiUserView.EmojiClickListener listener) {
        this.infos = infos == null ? new ArrayList<>() : infos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = DisplayUtils.dp2px(4);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MsgEmojiInfo info = infos.get(position);
        holder.text.setText(EmojiUtils.getEmojiName(info.emoji) + " " + android.text.TextUtils.join("、", info.userNames));
        holder.text.setSelected(info.isLike);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiClick(holder.getAdapterPosition(), info.emoji, info.isLike);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
