/*
 * Runs the placeholder lifecycle for any EmptyAware host and keeps its state in three RecyclerView
 * tags: the observer, the decoration, and a Boolean saying whether the decoration is currently
 * added. registerEmpty creates and stores the observer and the decoration. updateEmpty adds or
 * removes the decoration after a short delay, depending on the item count. unregisterEmpty
 * detaches everything and clears the tags. Each entry point does nothing when the host supplies
 * neither text nor image.
 */
package com.belrebex.qoffice.common.list;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.R;

public final class EmptyViewUtil {

    /**
     * Nothing is scheduled unless a decoration was registered. The check runs 100 ms later, and
     * only while that same decoration is still stored, so a task still pending after
     * unregisterEmpty or a new registration does nothing.
     */
    public static void updateEmpty(final EmptyAware emptyAware, RecyclerView recyclerView) {
        if (emptyAware.isEmptyEnabled()) {
            final EmptyAware.EmptyDecoration emptyDecoration = (EmptyAware.EmptyDecoration) recyclerView.getTag(R.id.empty_item_decoration);
            if (emptyDecoration == null) return;
            recyclerView.postDelayed(() -> {
                synchronized (recyclerView) {
                    if (recyclerView.getTag(R.id.empty_item_decoration) != emptyDecoration) return;
                    Boolean hasEmptyDecoration = (Boolean) recyclerView.getTag(R.id.empty_has_item_decoration);
                    // A missing tag means the decoration was never added.
                    if (hasEmptyDecoration == null) {
                        hasEmptyDecoration = Boolean.FALSE;
                    }
                    // The flag guards both branches, so an empty list with the decoration already
                    // added, or a filled list without it, leaves the view unchanged.
                    if (emptyAware.getItemCount() == 0) {
                        if (!hasEmptyDecoration) {
                            emptyAware.setEmptyDecorationShown(recyclerView, true);
                            recyclerView.addItemDecoration(emptyDecoration);
                        }
                    } else {
                        if (hasEmptyDecoration) {
                            emptyAware.setEmptyDecorationShown(recyclerView, false);
                            recyclerView.removeItemDecoration(emptyDecoration);
                        }
                    }
                    // Forces a redraw so the change shows even if no layout pass follows.
                    recyclerView.postInvalidate();
                }
            }, 100);
        }
    }

    public static boolean hasEmptyContent(EmptyAware emptyAware) {
        // Null or empty text and a 0 image together mean there is nothing to show.
        return !TextUtils.isEmpty(emptyAware.getEmptyText()) || emptyAware.getEmptyImageRes() != 0;
    }

    public static void registerEmpty(EmptyAware emptyAware, RecyclerView recyclerView) {
        if (emptyAware.isEmptyEnabled()) {
            EmptyObserver e = new EmptyObserver(emptyAware, recyclerView);
            // Only an Adapter host gets the observer registered; for any other host, updates come
            // only from its own calls, though the observer tag is still set.
            if (emptyAware instanceof RecyclerView.Adapter) {
                RecyclerView.Adapter adapter = (RecyclerView.Adapter) emptyAware;
                adapter.registerAdapterDataObserver(e);
            }
            recyclerView.setTag(R.id.empty_item_observer, e);
            EmptyAware.EmptyDecoration emptyDecoration = new EmptyAware.EmptyDecoration(recyclerView,
                    emptyAware);
            recyclerView.setTag(R.id.empty_item_decoration, emptyDecoration);
        }
    }

    public static void unregisterEmpty(EmptyAware emptyAware, RecyclerView recyclerView) {
        if (emptyAware.isEmptyEnabled()) {
            final RecyclerView.AdapterDataObserver e = (RecyclerView.AdapterDataObserver) recyclerView.getTag(R.id.empty_item_observer);
            if (emptyAware instanceof RecyclerView.Adapter) {
                RecyclerView.Adapter adapter = (RecyclerView.Adapter) emptyAware;
                adapter.unregisterAdapterDataObserver(e);
            }
            // Holds the same lock as the delayed update, so that task sees either the old state or
            // the cleared tag. The decoration is removed only if the flag says it was added, and
            // the flag is reset before the tag is cleared.
            synchronized (recyclerView) {
                final EmptyAware.EmptyDecoration emptyDecoration = (EmptyAware.EmptyDecoration) recyclerView.getTag(R.id.empty_item_decoration);
                if (emptyDecoration != null && Boolean.TRUE.equals(recyclerView.getTag(R.id.empty_has_item_decoration))) {
                    recyclerView.removeItemDecoration(emptyDecoration);
                }
                setEmptyDecorationShown(emptyAware, recyclerView, false);
                recyclerView.setTag(R.id.empty_item_decoration, null);
            }
            recyclerView.setTag(R.id.empty_item_observer, null);
        }

    }

    /**
     * The host argument is not used; the flag lives only in the view tag.
     */
    public static void setEmptyDecorationShown(EmptyAware emptyAware, RecyclerView recyclerView, boolean shown) {
        recyclerView.setTag(R.id.empty_has_item_decoration, shown);
    }
}
