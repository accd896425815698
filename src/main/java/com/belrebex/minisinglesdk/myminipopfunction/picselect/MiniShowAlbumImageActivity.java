/*
 * Full-screen pager preview of picture items, where the user can toggle selection of the shown
 * image and hand the selection back to the caller. start() passes the items through the static
 * pendingItems and the selection, start page and limit through the intent. onCreate copies them,
 * checks the page and builds the pager. Each toggle keeps the item's select state and
 * selectedPaths in step, and updateIndicator redraws the page title, the pick-order badge and the
 * complete button. Leaving by back or by complete returns the selection with an isFinish flag.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.TitleMiniTopBar;

import java.util.ArrayList;
import java.util.List;

public class MiniShowAlbumImageActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Holds the same MultiItem objects start() received, so select states set here change those
     * objects for the caller too.
     */
    private List<MultiItem> items = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Index of the page being shown; every use checks it against the bounds of items.
     */
    private int position;
    private TextView imageCountText;
    private TextView completeButton;
    private TitleMiniTopBar titleBar;
    private View bottomBar;
    private PhotoPagerAdapter pagerAdapter;
    private TextView titleText;
    /**
     * The caller passes the room left, not the overall limit. It is 0 when the extra is missing,
     * which refuses every new pick.
     */
    private int maxCount;

    /**
     * Request code whose result replaces the current image with its edited copy.
     */
    private static int requestCodeEdit = 10001;

    /**
     * 当前可见标记，用于记录当前是否已经隐藏文件主题
     */
    private boolean titleVisible = true;
    /**
     * The item list travels through this static field instead of the intent. onCreate copies its
     * entries into items before onDestroy of the finishing activity clears and nulls it.
     */
    public static List<MultiItem> pendingItems;

    /**
     * The caller must leave the list unchanged until this screen finishes. Request code 123 is the
     * one the selector's onActivityResult handles.
     */
    public static void start(Activity activity, ArrayList<MultiItem> items, ArrayList<String> select, int position, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, MiniShowAlbumImageActivity.class);

        pendingItems = items;
        intent.putStringArrayListExtra("select", select);
        intent.putExtra("position", position);
        intent.putExtra("max", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Slides the title bar up and the bottom bar down over 300 ms. titleVisible turns false only
     * when the animation ends, so a tap during the slide still treats the bars as visible.
     */
    private void hideTitle() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -titleBar.getHeight());
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, titleBar.getHeight());
        animator2.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                titleVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.playTogether(animator1, animator2);
        set.start();
    }

    /**
     * Disabled with no picks; otherwise it shows the count against maxCount, for example 2 of 6.
     */
    private void updateCompleteButton() {
        if (selectedPaths == null || selectedPaths.size() == 0) {
            completeButton.setText("完成");
            completeButton.setEnabled(false);
        } else {
            completeButton.setText(getString(R.string.miniapp_multi_picture_selected_text,selectedPaths.size(),maxCount));
            completeButton.setEnabled(true);
        }
    }

    /**
     * The title reads position + 1 over the total, so index 2 of 10 shows 3/10. For a selected
     * item, the badge shows its 1-based place in selectedPaths, which is its pick order. If the
     * path is not found, selectorIndex stays 0 and the badge is left as it was.
     */
    private void updateIndicator() {
        if (this.position >= 0 && this.position < items.size()) {
            MultiItem item = items.get(this.position);
            titleText.setText((this.position + 1) + "/" + items.size());
            if (item.getSelectState() == 1) {
                int selectorIndex = 0;
                for (int index = 0; index < selectedPaths.size(); index++) {
                    String path = selectedPaths.get(index);
                    if (items.get(this.position).getPath().equals(path)) {
                        selectorIndex = index + 1;
                        break;
                    }
                }
                if (selectorIndex != 0) {
                    imageCountText.setVisibility(View.VISIBLE);
                    imageCountText.setText(String.valueOf(selectorIndex));
                }
            } else {
                imageCountText.setVisibility(View.GONE);
            }
        }
        updateCompleteButton();
    }

    /**
     * Sets titleVisible at once, unlike hideTitle, so the next tap hides the bars again even
     * mid-animation.
     */
    private void showTitle() {
        titleVisible = true;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0);
        animator1.setDuration(300);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomBar, "translationY", titleBar.getHeight(), 0);
        animator2.setDuration(300);
        set.playTogether(animator1, animator2);
        set.start();
    }

    private void initViews() {
        titleBar = findViewById(R.id.show_album_title);
        titleBar.setOnBackListener(this);
        bottomBar = findViewById(R.id.show_album_bottom);
        completeButton = findViewById(R.id.show_album_complete);
        completeButton.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        imageCountText = findViewById(R.id.image_count);
        viewPager = findViewById(R.id.show_album_image_pageview);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), items, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleVisible) {
                    hideTitle();
                } else {
                    showTitle();
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected keeps position in step with the pager, so toggles and edits act on the
        // page in view.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // onCreate has already checked that the start page is within the bounds of items.
        viewPager.setCurrentItem(position);
        findViewById(R.id.image_checkbox).setOnClickListener(this);
    }

    /**
     * Always sends RESULT_OK with the full selection. isFinish tells the selector whether to
     * return at once (complete) or only re-mark its grid (back).
     */
    private void finishWithResult(boolean finish) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select", selectedPaths);
        intent.putExtra("isFinish", finish);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A pick is refused once selectedPaths reaches maxCount. With maxCount 6 and 6 chosen, a
     * seventh toggle only shows the toast and returns before updateIndicator.
     */
    private void toggleSelect() {
        if (position >= 0 && position < items.size()) {
            MultiItem simpleBean = items.get(position);
            if (simpleBean.getSelectState() == 0) {
                    if (selectedPaths.size() >= maxCount) {
                        Toast.makeText(this, R.string.miniapp_multi_picture_selected_full, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    simpleBean.setSelectState(1);
                if (!selectedPaths.contains(simpleBean.getPath())) {
                    selectedPaths.add(simpleBean.getPath());
                }
            } else {
                simpleBean.setSelectState(0);
                if (selectedPaths.contains(simpleBean.getPath())) {
                    selectedPaths.remove(simpleBean.getPath());
                }
            }
        }
        updateIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeEdit) {
                // After an edit, the shown item takes the edited path and MediaLoader receives the
                // changed item. The page fragment is then rebound so it shows the new image.
                if (position >= 0 && position < items.size()) {
                    // 图片已编辑
                    String path = data.getStringExtra("editPath");
                    MultiItem item = items.get(position);
                    String s = item.getPath();
                    item.setPath(path);
                    if (selectedPaths.contains(s)) {
                        selectedPaths.remove(s);
                        // Removing and re-adding puts the edited path last, so its pick-order
                        // number can change.
                        selectedPaths.add(path);
                    }
                    MediaLoader.getInstance().putItem(item);
                    PhotoPageFragment fragment = (PhotoPageFragment) pagerAdapter.instantiateItem(viewPager, position);
                    fragment.bindItem(item);
                }
            }
        }
    }

    /**
     * Back still returns RESULT_OK, with isFinish false, so the selector keeps the updated
     * selection and stays open.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back) {
            onBackPressed();
        } else if (viewId == R.id.show_album_complete) {
            finishWithResult(true);
        } else if (viewId == R.id.image_checkbox) {
            toggleSelect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes without a result when there is nothing to show or the start page is out of
        // range. Both checks come before setContentView, so no view is touched in those cases.
        if(pendingItems == null || pendingItems.size() ==0 ){
            finish();
            return;
        }
        this.items.clear();
        this.items.addAll(pendingItems);
        position = getIntent().getIntExtra("position", 0);
        if (position < 0 || position >= items.size()) {
            finish();
            return;
        }
        ArrayList<String> select = getIntent().getStringArrayListExtra("select");
        if (select != null) {
            selectedPaths.addAll(select);
        }
        // A missing max extra gives 0, which toggleSelect treats as full.
        maxCount = getIntent().getIntExtra("max", 0);
        setContentView(R.layout.miniapp_show_mini_single_album_image);
        initViews();
        updateIndicator();
    }

    /**
     * This clears the list object that start() received, which belongs to the caller. It stays
     * while the activity is only recreated (a turn of the screen), so the new instance still has it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
    }
}
