/*
 * Supplies the viewer's ViewPager with one PictureFragment per PictureVo, built from that
 * picture's URL, path, size and GIF flag. The list is kept by reference, so getCount follows its
 * current size.
 */
package com.belrebex.minisinglesdk.showimage.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.showimage.PictureFragment;

import java.util.List;

public class PicturePagerAdapter extends FragmentStatePagerAdapter {

    private List<PictureVo> pictures;

    public PicturePagerAdapter(FragmentManager fm, List<PictureVo> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    // Drops the saved fragment states so they are not restored
    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        bundle.putParcelableArray("states", null);
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        PictureVo localMedia = pictures.get(position);
        // Called by FragmentStatePagerAdapter whenever a page needs a fragment, so the same
        // position can produce a fresh instance after its old one was destroyed.
        return PictureFragment.newInstance(localMedia.getUrl(), localMedia.getPath(), localMedia.getWidth(), localMedia.getHeight(), localMedia.isGif());
    }

}
