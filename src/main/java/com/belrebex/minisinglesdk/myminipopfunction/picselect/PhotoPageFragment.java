/*
 * Shows one MultiItem full size as a pager page. Video items get the play icon and a video
 * thumbnail, and images are loaded twice, first at 300 and then at 1800. Taps on the photo go to
 * the listener the adapter set. The item is held in a plain field set by newInstance; if it is
 * null, bindItem leaves the views empty.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.PhotoView;

public class PhotoPageFragment extends Fragment {
	private PhotoView photoView;
	private MultiItem item;
	private View videoIcon;
	private OnClickListener clickListener;

	public static PhotoPageFragment newInstance(MultiItem item) {
		PhotoPageFragment fragment = new PhotoPageFragment();
		fragment.item = item;
		return fragment;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout
				.miniapp_show_mini_single_album_image_item, container, false);
		videoIcon = view.findViewById(R.id.show_album_vedio);
		photoView = (PhotoView)view.findViewById(R.id.show_album_image);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		bindItem(item);
		// The tap coordinates are ignored, and only the view is passed on.
		photoView.setOnPhotoTapListener((view1, v, v1) -> {
			if(clickListener != null){
				clickListener.onClick(view1);
			}
		});
		return view;
	}

	/**
	 * Must run after onCreateView, which sets videoIcon and photoView.
	 */
	public void bindItem(MultiItem data) {
		if (data != null) {
			String path = data.getPath();
			if (data.checked) {//是视频文件
				videoIcon.setVisibility(View.VISIBLE);
				photoView.showVideoThumbnail(path, 300, null, null);
			} else {//不是视频图片
				videoIcon.setVisibility(View.GONE);
				// When the 300 load calls back, the same path is loaded at 1800, and the current
				// drawable is passed so the first image stays in place while the second loads.
				photoView.showLocalImage(path, 300, null, () -> photoView.showLocalImage(path, 1800, photoView.getDrawable(), null));
			}
		}
	}
}
