/*
 * Lays out up to five icon squares inside an inflated RelativeLayout, slides each square into a
 * grid position and loads its image from the matching MiniAppInfo icon URL. The constructor reads
 * a corner radius, inflates the layout and posts a task that caches pixel sizes and the
 * container's measured size. setImgSize replaces the item list and rebuilds the grid.
 * populateViews recreates the child views and posts setChildViewAnimator, which picks a layout by
 * child count and places children through animateChild and the four corner helpers. Every position
 * formula reads the cached sizes, so the posted size task must run before any layout pass.
 */
package com.belrebex.minisinglesdk.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 自定义九宫格
 */
public class CustomMiniView extends RelativeLayout {

    /**
     * Items to show; only the first five get a square, and the list object passed to setImgSize is
     * stored as is.
     */
    private ArrayList<MiniAppInfo> imageItems = new ArrayList<>();
    private RelativeLayout container;
    /**
     * Corner radius given to each MagicImageView when populateViews creates it; 4 unless the
     * custom_rect_radius attribute sets it.
     */
    private int rectRadius = 4;
    private Context context;
    //正方形的宽度
    private int itemSize;
    /**
     * Edge length in dp of the full-size square; the posted task in init converts it to pixels for
     * itemSize and itemSizeBase.
     */
    private int baseSize = 38;
    /**
     * Same pixel value as itemSize; the vertical formulas subtract this one from the container
     * height, while the horizontal ones use itemSize.
     */
    private int itemSizeBase;
    //小方块的边长
    private int itemMargin;
    /**
     * Measured size of the inner container, captured once by the posted task in init and not
     * refreshed later.
     */
    private int containerWidth, containerHeight;
    /**
     * Spacing in pixels between small squares; the posted task replaces it with dpToPx(5).
     */
    private int gapSize = 1;

    public CustomMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.CustomMiniView);
            // Read as an int, so the radius is a plain number rather than a dimension; a missing
            // attribute keeps 4.
            int typedValue = ta.getInt(R.styleable.CustomMiniView_custom_rect_radius, 4);
            rectRadius = typedValue;
        } finally {
            ta.recycle();
        }

        init(context);
    }


    /**
     * 生成宫格
     */
    private void populateViews() {

        // Rebuilding starts from an empty container, so repeated calls never stack old children.
        container.removeAllViews();
        for (int i = 0; i < imageItems.size(); i++) {

            // Caps the grid at five squares; extra items get no view and are never shown.
            if (container.getChildCount() >= 5) {
                break;
            }
            MagicImageView imgItem = new MagicImageView(context);
            imgItem.setRectAdius(rectRadius);
            imgItem.setBackgroundColor(ContextCompat.getColor(context, R.color.miniapp_c_transparent));
            container.addView(imgItem);
        }
        // Posted so that layout runs after the new children are attached and after the size task
        // queued earlier by init, which fills in the sizes it reads.
        container.post(new Runnable() {
            @Override
            public void run() {
                setChildViewAnimator(container);
            }
        });
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.miniapp_custom_mini_layout, this);
        container = (RelativeLayout) view.findViewById(R.id.rl_layout);
        container.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread once the container is attached and laid out, so getWidth
                // and getHeight return real sizes instead of 0.
                itemSize = CommonUtils.dpToPx(baseSize);
                itemSizeBase = CommonUtils.dpToPx(baseSize);
                gapSize = CommonUtils.dpToPx(5);
                // Small-square side is half of the full square minus one gap, so two small squares
                // plus one gap fill the full square; e.g. 114 px and 15 px give (114 - 15) >> 1 =
                // 49.
                itemMargin = (itemSize - gapSize) >> 1;
                containerWidth = container.getWidth();
                containerHeight = container.getHeight();
            }
        });
        // Runs before the posted size task; the layout it queues runs after that task.
        populateViews();
    }

    /**
     * 设置动画
     */
    private void animateChild(MagicImageView imageView, int length, float margin, float width) {

        // Resizes the child to a square of side length, then animates translationX and
        // translationY from their current values to the targets over 200 ms. The children sit at
        // the container's top-left, so the targets are offsets from that corner.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = length;
        params.height = length;
        imageView.setLayoutParams(params);
        AnimatorSet rotateAnimator = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", margin);   //滚动位移动画
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", width);   //滚动位移动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1.0f);
        rotateAnimator.play(translationY).with(translationX);
        rotateAnimator.setDuration(200);
        rotateAnimator.start();
    }

    /**
     * Picks a layout from the child count: one centred full square; two small squares side by
     * side; three as two below and one centred above; four in a 2x2 grid; five as the 2x2 grid
     * plus an enlarged fifth square. Zero children take no layout step.
     */
    private void setChildViewAnimator(RelativeLayout parentContainer) {
        switch (parentContainer.getChildCount()) {
            case 1:
                final MagicImageView first = (MagicImageView) parentContainer.getChildAt(0);
                parentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shift binds looser than minus, so this is (containerHeight -
                        // itemSizeBase) >> 1, the offset that centres the square; e.g. a 200x150
                        // container with 114 px squares gives x = 43 and y = 18.
                        animateChild(first, itemSize, containerHeight - itemSizeBase >> 1, containerWidth - itemSize >> 1);
                    }
                });
                break;
            case 2:
                MagicImageView firstIv = (MagicImageView) parentContainer.getChildAt(0);
                MagicImageView secondIv = (MagicImageView) parentContainer.getChildAt(1);
                // Centres a small square vertically; with height 150 and side 49, (150 - 49) >> 1
                // = 50.
                float miniMargin = (containerHeight - itemMargin >> 1);
                animateChild(firstIv, itemMargin, miniMargin, containerWidth - itemSize >> 1);
                // The right square ends where the full square would: 200 - (43 + 49) = 108,
                // leaving a 16 px gap after the left square, which ends at 92.
                animateChild(secondIv, itemMargin, miniMargin, containerWidth - ((containerWidth - itemSize >> 1) + itemMargin));
                break;
            case 3:
                MagicImageView firstIv3 = (MagicImageView) parentContainer.getChildAt(0);
                MagicImageView secondIv3 = (MagicImageView) parentContainer.getChildAt(1);
                MagicImageView thirdIv = (MagicImageView) parentContainer.getChildAt(2);
                setLeftBottom(firstIv3);
                setRightBottom(secondIv3);
                // The top square is centred horizontally: (200 - 49) >> 1 = 75 for a 200 px wide
                // container.
                animateChild(thirdIv, itemMargin, (containerHeight - itemSizeBase >> 1), (containerWidth - itemMargin >> 1));

                break;
            case 4:
                MagicImageView firstIv4 = (MagicImageView) parentContainer.getChildAt(0);
                MagicImageView secondIv4 = (MagicImageView) parentContainer.getChildAt(1);
                MagicImageView thirdIv4 = (MagicImageView) parentContainer.getChildAt(2);
                MagicImageView fourthIv = (MagicImageView) parentContainer.getChildAt(3);
                setLeftBottom(firstIv4);
                setRightBottom(secondIv4);
                setRightTop(thirdIv4);
                setLeftTop(fourthIv);
                break;
            case 5:
                MagicImageView firstIv5 = (MagicImageView) parentContainer.getChildAt(0);
                MagicImageView secondIv5 = (MagicImageView) parentContainer.getChildAt(1);
                MagicImageView thirdIv5 = (MagicImageView) parentContainer.getChildAt(2);
                MagicImageView fourthIv5 = (MagicImageView) parentContainer.getChildAt(3);
                MagicImageView fifthIv = (MagicImageView) parentContainer.getChildAt(4);
                setLeftBottom(firstIv5);
                setRightBottom(secondIv5);
                setRightTop(thirdIv5);
                setLeftTop(fourthIv5);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fifthIv.getLayoutParams();
                // The fifth square is half the container width plus one gap, e.g. 100 + 15 = 115
                // px for a 200 px container.
                params.width = (containerWidth >> 1) + gapSize;
                params.height = (containerWidth >> 1) + gapSize;
                fifthIv.setLayoutParams(params);
                AnimatorSet animatorSet = new AnimatorSet();

                // Both axes use the same offset, built from the height: with the earlier numbers,
                // 18 + (49 >> 2) + (15 >> 1) = 18 + 12 + 7 = 37. Unlike animateChild, this set
                // also fades the square in from alpha 0.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(fifthIv, "translationY", (containerHeight - itemSizeBase >> 1) + (itemMargin >> 2) + (gapSize >> 1));
                ObjectAnimator translationx = ObjectAnimator.ofFloat(fifthIv, "translationX", (containerHeight - itemSizeBase >> 1) + (itemMargin >> 2) + (gapSize >> 1));
                ObjectAnimator alpha = ObjectAnimator.ofFloat(fifthIv, "alpha", 0f, 1.0f);
                animatorSet.play(translationY).with(translationx).with(alpha);
                animatorSet.setDuration(200);
                animatorSet.start();
            default:
                break;
        }
        // Image URLs are bound after layout, by index, to the first min(items, children) squares.
        for (int i = 0; i < imageItems.size() && i < parentContainer.getChildCount(); i++) {
            MagicImageView imageView = (MagicImageView) parentContainer.getChildAt(i);
            imageView.setImageUrl(imageItems.get(i).iconUrl);
        }

    }

    private void setLeftBottom(MagicImageView leftBottone) {
        // The bottom row sits one small square plus one gap below the top row: 49 + 18 + 15 = 82
        // with the earlier numbers.
        float miniMargin = itemMargin + (containerHeight - itemSizeBase >> 1) + gapSize;
        animateChild(leftBottone, itemMargin, miniMargin, containerWidth - itemSize >> 1);

    }

    /**
     * The left column starts where a centred full square would, x = 43, and the top row at y = 18.
     */
    private void setLeftTop(MagicImageView leftTop) {
        //左上角
        animateChild(leftTop, itemMargin, (containerHeight - itemSizeBase >> 1), (containerWidth - itemSize >> 1));

    }

    private void setRightBottom(MagicImageView bottom) {
        //右下角
        float miniMargin = itemMargin + (containerHeight - itemSizeBase >> 1) + gapSize;
        animateChild(bottom, itemMargin, miniMargin, containerWidth - ((containerWidth - itemSize >> 1) + itemMargin));

    }

    /**
     * The right column uses the same x as the second square of the two-item layout, 108 in the
     * example.
     */
    private void setRightTop(MagicImageView rightTop) {
        //右上角
        animateChild(rightTop, itemMargin, (containerHeight - itemSizeBase >> 1), containerWidth - ((containerWidth - itemSize >> 1) + itemMargin));

    }

    /**
     * 设置图片列表并重新生成宫格
     */
    public void setImgSize(ArrayList<MiniAppInfo> list) {
        // Rebuilds at once; the layout step posted by populateViews still runs after the size task
        // queued in the constructor.
        imageItems = list;
        populateViews();
    }

    /**
     * 设置圆角
     */
    public void setRectRadius(int rectRadius) {
        // Only stored; squares already created keep their radius until the next setImgSize
        // rebuild.
        this.rectRadius = rectRadius;
    }
}
