// A stand-in for vlayout, whose served build uses the pre-androidx support RecyclerView;
// written from the app's calls, not from the library.
package com.alibaba.android.vlayout;

/**
 * Describes how one sub-adapter's items of a {@link DelegateAdapter} are laid out by
 * {@link VirtualLayoutManager}: how many items share a row, and the section's background.
 */
public abstract class LayoutHelper {

    /** First adapter position this helper covers (inclusive), set by the layout manager. */
    private int rangeStart = -1;
    /** Last adapter position this helper covers (inclusive). */
    private int rangeEnd = -1;
    /** Background painted behind the section's rows; 0 = none. */
    private int bgColor;

    /** Number of items placed side by side in one row. */
    public abstract int getItemsPerRow();

    /**
     * Whether the items of a last, incomplete row are widened to fill it. When false they keep
     * the width of a full-row cell and the rest of the row stays empty.
     */
    public boolean isAutoExpand() {
        return false;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** Sets the adapter positions [start, end] this helper lays out. */
    public void setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    /** Whether the given adapter position is one of this helper's items. */
    public boolean isInRange(int position) {
        return position >= rangeStart && position <= rangeEnd;
    }
}
