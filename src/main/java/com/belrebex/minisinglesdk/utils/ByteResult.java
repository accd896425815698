package com.belrebex.minisinglesdk.utils;

/**
 * The bytes a digest or cipher step produced.
 */
public final class ByteResult {

    private final byte[] bytes;

    private ByteResult(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteResult wrap(byte[] bytes) {
        return new ByteResult(bytes);
    }

    public byte[] toBytes() {
        return bytes;
    }
}
