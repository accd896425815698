package com.belrebex.base.core.utils;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Two values handed back together, e.g. a login result (auto-select flag, server message) or a
 * sign-in result (code, id). Immutable; either value may be null.
 */
public final class Pair<F, S> {

    private final F first;

    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @NonNull
    @Override
    public String toString() {
        return "Pair(" + first + ", " + second + ")";
    }
}
