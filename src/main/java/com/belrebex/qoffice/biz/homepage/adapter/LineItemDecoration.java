package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;

public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Context context;
    private int startOffset;
    private int endOffset;

    /**
     * Default style: the gray5 color at alpha 80 out of 255, a 15 dp start inset and no end inset.
     */
    public LineItemDecoration(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.c_gray5));
        paint.setAlpha(80);
        startOffset = DisplayUtils.dpToPx(context, 15f);
    }

    /**
     * lineColor is a color int, and both offsets are taken as pixels; no alpha is applied.
     */
    public LineItemDecoration(Context context, int lineColor, int startOffset, int endOffset) {
        this.context = context;

        paint = new Paint();
        paint.setColor(lineColor);
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves half of the 1 dp pixel size, rounded down, above each row: 3 px gives 1 px,
        // while 1 px gives 0.
        outRect.top = DisplayUtils.dip2px(context, 1) / 2;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Stops before the last visible child, so no line is drawn under the final row on screen.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawLine(parent.getLeft() + startOffset, child.getBottom(),
                    parent.getRight() - endOffset, child.getBottom(), paint);
        }
    }


}
