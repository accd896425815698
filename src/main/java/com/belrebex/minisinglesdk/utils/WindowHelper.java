/*
 * Shrinks an activity's content view to the area left visible above the soft keyboard. A
 * global-layout listener recomputes the visible height on each layout pass. When that height
 * changes, it sets the content's layout height to either the reduced height or the full root
 * height, then requests layout. setFullScreen only constructs the helper; the registered listener
 * keeps it reachable.
 */
package com.belrebex.minisinglesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowHelper {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    private WindowHelper(Activity activity, boolean translucentStatusBar) {
        // The content FrameLayout must already have a child, so setContentView must have run
        // first.
        this.contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight(activity, translucentStatusBar);
            }
        });
        this.contentLayoutParams =
                (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void setFullScreen(Activity activity, boolean translucentStatusBar) {
        new WindowHelper(activity, translucentStatusBar);
    }

    /**
     * On KitKat and later, returns the content's visible frame height plus the status bar height,
     * taken as the top of the decor's visible frame.
     */
    private int computeVisibleHeight(Activity activity) {
        Rect r = new Rect();
        View rootView = activity.getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return rect.bottom - rect.top + statusBarHeight;//计算出可见屏幕的高度
        } else {
            return rect.bottom - rect.top;

        }

    }

    private void adjustContentHeight(Activity activity, boolean translucentStatusBar) {
        int visibleHeight = computeVisibleHeight(activity);
        // Returning on an unchanged height keeps the requestLayout below from re-running this work
        // on every following layout pass.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        int fullHeight;
        if (translucentStatusBar) {
            fullHeight = contentView.getRootView().getHeight() - ResourceUtils.DimenResolver.getStatusBarHeight(activity);
        } else {
            fullHeight = contentView.getRootView().getHeight();
        }
        // Example: fullHeight 2000 and visible 1200 give a gap of 800, above 2000 / 4 = 500, so
        // the height becomes 1200. Visible 1950 gives a gap of 50, so the height returns to 2000.
        int hhh = fullHeight - visibleHeight;  //键盘的高度
        if (hhh > fullHeight / 4) {    //认为键盘存在了
            contentLayoutParams.height =
                    fullHeight - hhh;
        } else {   //认为键盘消失了
            contentLayoutParams.height = fullHeight;

        }
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
