package com.belrebex.core.widget.tagview;

/**
 * An item that a tag view shows as a chip: the chip's label is the item's name.
 */
public interface TagItem {

    String getName();
}
