/*
 * Binds portal elements in an editing list that runs in one of two modes fixed at construction. In
 * mode 2 each row offers an add button and no drag handle. In any other mode each row offers a
 * remove button and a drag handle that starts a drag through the drag listener. Add and remove
 * taps are reported to the action listener with the row's element, and the adapter does not change
 * its own list for them. Reordering goes through onItemMove, which swaps entries in the backing
 * list.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MotionEventCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.component.widget.recyclerview.touch.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.touch.OnStartDragListener;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;

import java.util.Collections;
import java.util.List;

public class EditableElementAdapter extends BaseListAdapter<AppPortalElementVo> implements ItemTouchHelperAdapter {
    private int mode;
    private OnStartDragListener dragListener;
    private OnElementActionListener actionListener;

    public EditableElementAdapter(Context context, int  layoutId, List<AppPortalElementVo> data,
                                  int mode, OnStartDragListener dragListener, OnElementActionListener actionListener) {
        super(context, layoutId, data);
        this.mode = mode;
        this.dragListener = dragListener;
        this.actionListener = actionListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final AppPortalElementVo element) {
        baseViewHolder.setText(R.id.tv_title, element.getElementName());
        ImageView imageViewSwitch = (ImageView) baseViewHolder.getView(R.id.iv_switch);
        ImageView imageViewDrag = (ImageView) baseViewHolder.getView(R.id.iv_drag);
        // mode 2 lists elements that can be added; otherwise they can be removed and reordered
        if (mode == 2){
            imageViewSwitch.setImageResource(R.drawable.edit_add);
            imageViewSwitch.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Either listener may be null, and the matching taps or touches then do
                    // nothing.
                    if (actionListener != null){
                        actionListener.onAdd(element);
                    }
                }
            });
            imageViewDrag.setVisibility(View.GONE);
        } else {
            imageViewSwitch.setImageResource(R.drawable.edit_remove);
            imageViewSwitch.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRemove(element);
                    }
                }
            });
            imageViewDrag.setVisibility(View.VISIBLE);
            // A drag starts on the handle's finger-down event; returning false leaves the event
            // unconsumed so other touch handling still sees it.
            imageViewDrag.setOnTouchListener((v, ev) -> {
                if (dragListener != null && MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(baseViewHolder);
                }
                return false;
            });
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two entries trade places: moving from 0 to 2 in one call turns A, B, C into C,
        // B, A with B unmoved, while two one-step moves give B, C, A.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public interface OnElementActionListener{
        void onAdd(AppPortalElementVo model);
        void onRemove(AppPortalElementVo model);
    }
}
