/*
 * Turns a flat list of typed rows into views for a picker page; each row's type picks both its
 * layout and how it is bound. The adapter keeps no pick state of its own: it reads the host's
 * picked and locked lists at each bind and only reports taps to the SelectListener, so the host
 * must rebind the rows after changing those lists for the ticks to follow. Person rows take one of
 * three paths: shown only, leader pick (a tap reports the leader), or tick pick, where lock,
 * selectability and the count limit decide whether a tap is reported at all.
 */
package com.belrebex.qoffice.biz.zhuanban.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.contacts.fragment.BaseContactsFragment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.BaasOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZhuanBanViewItem;

import app.core.common.util.AppGlobals;

import java.util.List;

/**
 * The rows of a zhuanban picker page ({@link ZhuanBanViewItem}): headings, departments, zhuanbans
 * and orgs (a tap opens or picks them), a "select all" row, people with a tick (ticked when picked
 * or locked; locked and unpickable people cannot be tapped) and the person a reporting chain
 * starts from (shown only). Taps go to the {@link SelectListener}; in leader mode a tap on a
 * person picks them as the leader.
 */
public class ZhuanbanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the user tapped on a zhuanban page. */
    public interface SelectListener {
        void onUserSelected(UserVo userVo);

        void onLeaderSelected(UserVo userVo);

        void onZbOrgSelected(ZBOrgVo zbOrgVo);

        void onBaasOrgSelected(BaasOrgVo baasOrgVo);

        void onBranchSelected(BranchVo branchVo);

        void onSelectAllChanged(boolean selectedAll);
    }

    private final Context context;
    private final List<ZhuanBanViewItem> items;
    private final List<UserVo> pickedUsers;
    private final List<UserVo> lockedUsers;
    private final int leaderMode;
    private final boolean byIds;
    /**
     * Passed on to AppGlobals.isSelectable together with scene and byIds, so it decides which
     * people can be ticked.
     */
    private final int checkFlag;
    private final int maxCount;
    /**
     * Stays 0 until setSelectListener runs, and only takes effect for rows bound after that call.
     */
    private int scene;
    private SelectListener listener;

    /**
     * @param pickedUsers the people picked so far (the host's list, read at each bind)
     * @param maxCount    the most people that can be picked, 0 for no limit
     */
    public ZhuanbanAdapter(Context context, List<ZhuanBanViewItem> items, List<UserVo> pickedUsers,
            List<UserVo> lockedUsers, int leaderMode, boolean byIds, int checkFlag, int maxCount) {
        this.context = context;
        this.items = items;
        this.pickedUsers = pickedUsers;
        this.lockedUsers = lockedUsers;
        this.leaderMode = leaderMode;
        this.byIds = byIds;
        this.checkFlag = checkFlag;
        this.maxCount = maxCount;
    }

    public void setSelectListener(int scene, SelectListener listener) {
        this.scene = scene;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is the view type, so onCreateViewHolder and onBindViewHolder branch
        // on the same values.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        // Branch, zhuanban, org and any unknown type share the branch layout; person and
        // leader-info rows share the person layout.
        switch (viewType) {
            case ZhuanBanViewItem.ITEM_TITLE:
                layout = R.layout.item_zhuanban_title;
                break;
            case ZhuanBanViewItem.ITEM_SELECT_ALL:
                layout = R.layout.item_zhuanban_select_all;
                break;
            case ZhuanBanViewItem.ITEM_USER:
            case ZhuanBanViewItem.ITEM_LEADER_INFO:
                layout = R.layout.item_zhuanban_user;
                break;
            default:
                layout = R.layout.item_zhuanban_branch;
                break;
        }
        // One Holder class serves every layout; findViewById returns null for ids the inflated
        // layout lacks, so each branch below touches only the views its layout has.
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        ZhuanBanViewItem item = items.get(position);
        // Holders are recycled across row types, so the previous row's listener is cleared first;
        // without this a shown-only or locked person could inherit a tap from an earlier row.
        holder.itemView.setOnClickListener(null);
        switch (item.type) {
            case ZhuanBanViewItem.ITEM_TITLE:
                ((TextView) holder.itemView).setText(item.title);
                break;
            case ZhuanBanViewItem.ITEM_SELECT_ALL:
                // The tick only mirrors the item's state; a tap asks the listener for the opposite
                // state and leaves the row unchanged until the host rebinds it.
                holder.check.setChecked(item.isChecked());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelectAllChanged(!item.isChecked());
                    }
                });
                break;
            case ZhuanBanViewItem.ITEM_USER:
                bindUser(holder, item.userVo, true);
                break;
            case ZhuanBanViewItem.ITEM_LEADER_INFO:
                bindUser(holder, item.userVo, false);
                break;
            case ZhuanBanViewItem.ITEM_BRANCH:
                holder.name.setText(item.branchVo.name);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBranchSelected(item.branchVo);
                    }
                });
                break;
            case ZhuanBanViewItem.ITEM_ZHUANBAN:
                holder.name.setText(item.zbOrgVo.getName());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onZbOrgSelected(item.zbOrgVo);
                    }
                });
                break;
            case ZhuanBanViewItem.ITEM_ORG:
                holder.name.setText(item.baasOrgVo.getOrgName());
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBaasOrgSelected(item.baasOrgVo);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void bindUser(Holder holder, UserVo user, boolean pickable) {
        holder.name.setText(user.name);
        // A non-empty subordinateType wins. Otherwise, with departName "Finance" and title "Clerk"
        // the line reads "Finance · Clerk"; an empty title gives just "Finance", and an empty
        // departName gives just "Clerk".
        String desc = user.subordinateType;
        if (TextUtils.isEmpty(desc)) {
            desc = TextUtils.isEmpty(user.title) ? user.departName
                    : TextUtils.isEmpty(user.departName) ? user.title : user.departName + " · " + user.title;
        }
        holder.desc.setText(desc);
        holder.desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // A leader-info row only shows the person: no tick, and since the listener was cleared
        // above, no tap.
        if (!pickable) {
            holder.check.setVisibility(View.GONE);
            return;
        }
        // In leader-pick mode no tick is shown, and the lock, selectability and count limit checks
        // are all skipped: a tap reports the person as the leader.
        if (leaderMode == BaseContactsFragment.LEADER_MODE_PICK) {
            holder.check.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onLeaderSelected(user);
                }
            });
            return;
        }
        boolean locked = AppGlobals.containsUser(lockedUsers, user, byIds);
        // A locked person always shows as ticked, even when absent from the picked list.
        boolean picked = locked || AppGlobals.containsUser(pickedUsers, user, byIds);
        boolean selectable = AppGlobals.isSelectable(user, scene, byIds, checkFlag);
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setChecked(picked);
        holder.check.setEnabled(!locked && selectable);
        // Locked or unselectable rows get no listener, so the disabled tick cannot be changed by
        // tapping the row either.
        if (locked || !selectable) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // The limit only blocks adding. With maxCount 5 and 5 people picked, tapping an
            // unpicked person shows the toast, while tapping a picked person still reaches the
            // listener so it can be unpicked. picked is the value captured at bind time.
            if (!picked && maxCount > 0 && pickedUsers.size() >= maxCount) {
                ToastUtils.show(context, context.getString(R.string.zb_max_count, maxCount));
                return;
            }
            listener.onUserSelected(user);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.zb_name);
            desc = itemView.findViewById(R.id.zb_desc);
            check = itemView.findViewById(R.id.zb_check);
        }
    }
}
