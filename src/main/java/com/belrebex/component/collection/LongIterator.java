package com.belrebex.component.collection;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a sequence of long values once, without boxing at the caller: hasNext, then next.
 */
public class LongIterator {
    private final long[] values;
    private int position;

    public LongIterator(long[] values) {
        this.values = values == null ? new long[0] : values;
    }

    public LongIterator(List<Long> values) {
        this.values = new long[values == null ? 0 : values.size()];
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = values.get(i);
        }
    }

    public boolean hasNext() {
        return position < values.length;
    }

    /**
     * @throws NoSuchElementException when the values are used up
     */
    public long next() {
        if (position >= values.length) {
            throw new NoSuchElementException();
        }
        return values[position++];
    }
}
