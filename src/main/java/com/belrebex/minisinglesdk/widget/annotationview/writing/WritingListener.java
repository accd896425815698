package com.belrebex.minisinglesdk.widget.annotationview.writing;

/**
 * The writing pad's owner: a finished stroke schedules turning the pad into a glyph, and a new
 * stroke cancels a capture that has not run yet.
 */
public interface WritingListener {
    void scheduleCapture();

    void cancelCapture();
}
