/*
 * Feeds the photo pager one PhotoPageFragment per item of the shared list, and gives every page
 * the same click listener. The page count follows the list size.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View.OnClickListener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	private List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> photos;
	private OnClickListener clickListener;

	public PhotoPagerAdapter(FragmentManager fm, List<com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem> photos, OnClickListener clickListener) {
		super(fm);
		this.photos = photos;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Parcelable saveState() {
		Bundle bundle = (Bundle) super.saveState();
		// Removing the saved fragment states makes restored pages rebuild from the photos list
		// through getItem.
		bundle.putParcelableArray("states", null); // 不保存fragment的状态
		return bundle;
	}

	@Override
	public Fragment getItem(int position) {
		PhotoPageFragment f = PhotoPageFragment.newInstance(photos.get(position));
		f.setClickListener(clickListener);
		return f;
	}

}
