/*
 * Fills a three-column grid of picker cells. The cell at position 0 with item id 0 shows the
 * camera layout, and every other cell shows a thumbnail. When mode is not 1, selected items show
 * their 1-based order in selectedPaths. Each clickable view is tagged with its position, so the
 * shared listeners can find the item.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.widget.MagicSelectorImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectedImageAdapter extends BaseAdapter {
	private Context context;
	private List<MultiItem> items;
	private int itemWidth;
	private ArrayList<String> selectedPaths;
	private OnClickListener checkListener;
	private OnClickListener itemClickListener;
	private int mode;

	public SelectedImageAdapter(Context context, List<MultiItem> items,
								ArrayList<String> selectedPaths, OnClickListener checkListener,
								OnClickListener itemClickListener, int mode) {
		this.context = context;
		this.items = items;
		this.selectedPaths = selectedPaths;
		this.checkListener = checkListener;
		this.itemClickListener = itemClickListener;
		this.mode = mode;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width minus two 3dp gaps, split into three. Example: for 1080px, if dp2px gives
		// 9, then (1080 - 18) / 3 = 354px.
		this.itemWidth = (dm.widthPixels - CommonUtils.dp2px(context, 3.0f) * 2) / 3;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		// For an empty list this returns the index itself, boxed.
		return items.isEmpty() ? i : items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Recycled views keep their ViewCache tag, so the lookups below skip findViewById.
			convertView = View.inflate(context, R.layout
					.miniapp_multi_mini_single_picture_selector_selected_item, null);
		}

		View layout = ViewCache.findViewCached(convertView, R.id.layout);
		View checkImage = ViewCache.findViewCached(convertView,
				R.id.image_checkbox);
		TextView image_count = ViewCache.findViewCached(convertView,
				R.id.image_count);

		MagicSelectorImageView photo = ViewCache.findViewCached(
				convertView, R.id.image_item);

		// One params object makes the photo, overlay and camera cells the same square size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemWidth, itemWidth);

		photo.setLayoutParams(params);
		layout.setLayoutParams(params);

		MultiItem item = items.get(position);

		View cameraLayout = ViewCache.findViewCached(
				convertView, R.id.multi_camera);
		cameraLayout.setLayoutParams(params);

		//显示第一张，如果是相机的话显示相机布局
		if (item.getId() == 0 && position == 0) {//判断是否是相机
			checkImage.setVisibility(View.GONE);
			photo.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.VISIBLE);
			cameraLayout.setTag(position);//设置tag
			cameraLayout.setOnClickListener(itemClickListener);
		} else {
			cameraLayout.setVisibility(View.GONE);
			checkImage.setVisibility(View.VISIBLE);
			photo.setVisibility(View.VISIBLE);
			photo.showLocalImage(item.getPath(), 300, context
					.getResources().getDrawable(R.drawable.miniapp_chat_picture_holder), null);
			photo.setTag(position);
			photo.setOnClickListener(itemClickListener);
		}

		//单选模式的时候
		if (mode == 1) {
			checkImage.setVisibility(View.GONE);
			image_count.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
		} else {
			checkImage.setOnClickListener(checkListener);

			//如果该图片已被选中
			if (item.getSelectState() == 1) {//判断该图片是否已被选中
				int size = selectedPaths.size();
				for (int i = 0; i < size; i++) {
					String path = selectedPaths.get(i);
					//获取被选择的图片的position
					if (item.getPath().equals(path)) {
						image_count.setText(String.valueOf(i + 1));
					}
				}
				image_count.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
			} else {
				image_count.setText("");
				image_count.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
			}
			// The check listener reads this position to find the item.
			checkImage.setTag(position);
		}

		return convertView;
	}

}
