package com.belrebex.minisinglesdk.widget.annotationview.writing;

/**
 * Callback pair for content changes, with clearing reported separately.
 */
public interface WritingListener {
    void onChanged();

    void onCleared();
}
