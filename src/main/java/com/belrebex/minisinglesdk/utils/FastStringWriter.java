package com.belrebex.minisinglesdk.utils;

import java.io.Writer;

/**
 * An unsynchronized Writer into a StringBuilder, for reading a whole stream into a String.
 */
public class FastStringWriter extends Writer {

    private final StringBuilder builder = new StringBuilder();

    @Override
    public void write(char[] buffer, int offset, int length) {
        builder.append(buffer, offset, length);
    }

    @Override
    public void write(String text) {
        builder.append(text);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
