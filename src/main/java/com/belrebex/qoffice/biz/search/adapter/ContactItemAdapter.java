/*
 * Binds voice-search rows that hold either a directory contact or a rolodex entry into name, phone
 * and department text with an avatar, then attaches a debounced click. The contact is checked
 * first. The rolodex branch runs only when there is no contact and its card is non-null. An item
 * matching neither branch writes nothing to the row. The selectMode flag is read inside the
 * listeners at tap time, so setSelectMode changes how existing rows react without rebinding them.
 */
package com.belrebex.qoffice.biz.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;
import com.belrebex.qoffice.biz.search.model.VoiceSearchItem;

import app.core.common.util.AppGlobals;

import java.util.List;

/**
 * 语音搜索 通讯录Adapter类
 */

public class ContactItemAdapter extends BaseListAdapter<VoiceSearchItem> {
	
	/**
	 * When true, a tap dials the mobile number instead of opening a detail screen.
	 */
	private boolean selectMode;
	
	public ContactItemAdapter(Context context, int layoutId, List<VoiceSearchItem> list) {
		super(context, layoutId, list);
	}
	
	@Override
	protected void bindData(BaseViewHolder viewHolder, VoiceSearchItem item) {
		TextView tvName = viewHolder.getView(R.id.tv_name);
		TextView tvPhone = viewHolder.getView(R.id.tv_phone);
		TextView tvDept = viewHolder.getView(R.id.tv_dept);
		AvatarImageView iconView = viewHolder.getView(R.id.icon);
		// Contact wins: an item with both contact and rolodex set renders as the contact.
		if (item.contact != null) {
			tvName.setText(item.contact.name);
			tvPhone.setText(item.contact.mobile);
			tvDept.setText(item.contact.departName);
			iconView.setAvatarByUid(item.contact.name, item.contact.uid + "");
			viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					if (selectMode) {
						// Casts context to Activity, so select mode needs the adapter built with
						// an Activity context, or this throws ClassCastException.
						AppGlobals.callPhone((Activity) context, item.contact.mobile, true);
					} else {
						// Opens the person detail tagged with FriendSource.SOURCE_CONTACTS and an
						// empty trailing argument.
						PersonDetailActivity.startPersonDetail(context, item.contact.orgId, item.contact.uid + "",
								item.contact.name, item.contact.mobile, FriendSource.SOURCE_CONTACTS, "");
					}
				}
			});
		} else if (item.rolodex != null && item.rolodex.getCard() != null) {
			// The card null check above guards getHeadAddress here and the card passed to
			// RolodexInfoActivity.start below.
			tvName.setText(item.rolodex.getName());
			tvPhone.setText(item.rolodex.getMobile());
			tvDept.setText(item.rolodex.getDepartment());
			iconView.setAvatarByUrl(item.rolodex.getName(), item.rolodex.getCard().getHeadAddress());
			viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					if (selectMode) {
						AppGlobals.callPhone((Activity) context, item.rolodex.getMobile(), true);
					} else {
						RolodexInfoActivity.start(context, item.rolodex.getCard());
					}
				}
			});
		}
	}
	
	/**
	 * No notify is needed, because the listeners read the field when tapped.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
}
