package com.belrebex.component.widget.recyclerview.touch;

import com.belrebex.component.widget.recyclerview.drag.ItemMoveListener;

/**
 * An adapter whose rows can be dragged to a new place (onItemMove) or swiped away
 * (onItemDismiss); a drag callback drives it.
 */
public interface ItemTouchHelperAdapter extends ItemMoveListener {

    void onItemDismiss(int position);
}
