// A stand-in for vlayout, whose served build uses the pre-androidx support RecyclerView;
// written from the app's calls, not from the library.
package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One RecyclerView adapter made of sub-adapters shown one after another. Positions and view
 * types are dispatched to the sub-adapter that owns them, and each sub-adapter's
 * {@link LayoutHelper} (with the range of positions it covers) is handed to the
 * {@link VirtualLayoutManager}.
 * <p>
 * With {@code hasConsistItemType} the sub-adapters share one view-type space (the same type means
 * the same kind of holder, created by the first sub-adapter that reported it); otherwise each
 * sub-adapter's types are kept apart.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section of a {@link DelegateAdapter}: an ordinary adapter that names its layout. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final class Section {
        final Adapter adapter;
        final LayoutHelper helper;
        RecyclerView.AdapterDataObserver observer;
        int start;
        int count;

        Section(Adapter adapter, LayoutHelper helper) {
            this.adapter = adapter;
            this.helper = helper;
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Section> sections = new ArrayList<>();
    private int totalCount;

    /** Consistent types: type -> the sub-adapter that creates its holders. */
    private final SparseArray<Adapter> typeOwners = new SparseArray<>();
    /** Separate types: sub-adapter -> (its type -> global type). */
    private final Map<Adapter, Map<Integer, Integer>> globalTypes = new IdentityHashMap<>();
    /** Separate types: global type -> {sub-adapter, its type}. */
    private final SparseArray<Object[]> localTypes = new SparseArray<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
    }

    /** Replaces all sections with the given adapters, in order. */
    public void setAdapters(@Nullable List<Adapter> adapters) {
        for (Section section : sections) {
            section.adapter.unregisterAdapterDataObserver(section.observer);
        }
        sections.clear();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                Section section = new Section(adapter, adapter.onCreateLayoutHelper());
                section.observer = new SectionObserver(section);
                adapter.registerAdapterDataObserver(section.observer);
                sections.add(section);
            }
        }
        recount();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return sections.size();
    }

    /** Recomputes each section's start and size and passes the helpers' ranges to the layout manager. */
    private void recount() {
        int start = 0;
        List<LayoutHelper> helpers = new ArrayList<>();
        for (Section section : sections) {
            section.start = start;
            section.count = section.adapter.getItemCount();
            if (section.helper != null) {
                section.helper.setRange(start, start + section.count - 1);
                helpers.add(section.helper);
            }
            start += section.count;
        }
        totalCount = start;
        if (layoutManager != null) {
            layoutManager.setLayoutHelpers(helpers);
        }
    }

    private Section findSection(int position) {
        for (Section section : sections) {
            if (position >= section.start && position < section.start + section.count) {
                return section;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + totalCount);
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = findSection(position);
        int type = section.adapter.getItemViewType(position - section.start);
        if (hasConsistItemType) {
            if (typeOwners.get(type) == null) {
                typeOwners.put(type, section.adapter);
            }
            return type;
        }
        Map<Integer, Integer> types = globalTypes.get(section.adapter);
        if (types == null) {
            types = new HashMap<>();
            globalTypes.put(section.adapter, types);
        }
        Integer global = types.get(type);
        if (global == null) {
            global = localTypes.size();
            types.put(type, global);
            localTypes.put(global, new Object[]{section.adapter, type});
        }
        return global;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (hasConsistItemType) {
            Adapter owner = typeOwners.get(viewType);
            if (owner == null) {
                throw new IllegalStateException("no sub-adapter for view type " + viewType);
            }
            return owner.onCreateViewHolder(parent, viewType);
        }
        Object[] local = localTypes.get(viewType);
        if (local == null) {
            throw new IllegalStateException("no sub-adapter for view type " + viewType);
        }
        return ((Adapter) local[0]).onCreateViewHolder(parent, (Integer) local[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = findSection(position);
        section.adapter.onBindViewHolder(holder, position - section.start);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Section section = findSection(position);
        section.adapter.onBindViewHolder(holder, position - section.start, payloads);
    }

    /** Forwards a sub-adapter's change notices at its section's offset. */
    private final class SectionObserver extends RecyclerView.AdapterDataObserver {
        private final Section section;

        SectionObserver(Section section) {
            this.section = section;
        }

        @Override
        public void onChanged() {
            recount();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(section.start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            notifyItemRangeChanged(section.start + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int start = section.start + positionStart;
            recount();
            notifyItemRangeInserted(start, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int start = section.start + positionStart;
            recount();
            notifyItemRangeRemoved(start, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            recount();
            if (itemCount == 1) {
                notifyItemMoved(section.start + fromPosition, section.start + toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
