package com.belrebex.minisinglesdk.widget.annotationview;

import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;

/**
 * Told when the user taps a word block that was already selected, to edit it.
 */
public interface EditAnnotationListener {

    void onEditRequest(WordBlock wordBlock);
}
