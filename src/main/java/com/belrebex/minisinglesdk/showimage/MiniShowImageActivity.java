/*
 * Full-screen image viewer that pages through a list of PictureVo objects. launch puts the list
 * under "urls" and a start index under "position". onCreate binds the layout's views, and
 * loadImages reads those extras back, hands the list to a PicturePagerAdapter and sets the
 * ViewPager's starting page.
 */
package com.belrebex.minisinglesdk.showimage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.showimage.adapter.PicturePagerAdapter;

import java.util.ArrayList;

public class MiniShowImageActivity extends AppBaseActivity {
    TextView positionText;
    TextView optionText;
    View actionBar;
    TextView sizeText;
    ViewPager viewPager;
    ViewGroup rootView;
    private ArrayList<PictureVo> pictures;
    private PicturePagerAdapter adapter;

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.miniapp_c_black);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_show_goods_image);
        positionText = findViewById(R.id.position);
        optionText = findViewById(R.id.option);
        actionBar = findViewById(R.id.action_bar);
        sizeText = findViewById(R.id.size);
        viewPager = findViewById(R.id.show_image_pageview);
        rootView = findViewById(R.id.show_image_root);
        loadImages();
    }

    private void loadImages() {
        // With no list or an empty one there is nothing to page, so the activity closes right
        // away; the return keeps setAdapter from running after finish.
        pictures = getIntent().getParcelableArrayListExtra("urls");
        if (pictures == null || pictures.size() == 0) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra("position", 0);
        adapter = new PicturePagerAdapter(getSupportFragmentManager(), pictures);
        viewPager.setAdapter(adapter);
        // An out-of-range index is ignored and the pager stays on its first page; e.g. position 5
        // with 3 pictures opens picture 0.
        if (position >= 0 && position < pictures.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The extra keys written here must match the ones loadImages reads; position may be any int,
     * as it is range-checked there.
     */
    public static void launch(Context context, ArrayList<PictureVo> pictures, int position) {
        Intent intent = new Intent(context, MiniShowImageActivity.class);
        intent.putParcelableArrayListExtra("urls", pictures);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
