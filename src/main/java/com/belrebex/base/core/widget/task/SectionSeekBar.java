package com.belrebex.base.core.widget.task;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The seek bar a task's detail screen sets the task's progress with (ssb_progress of
 * activity_task_detail). Nothing in the app sets sections on it yet, so it behaves as a plain
 * seek bar over 0..max.
 */
public class SectionSeekBar extends AppCompatSeekBar {

    public SectionSeekBar(Context context) {
        super(context);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
