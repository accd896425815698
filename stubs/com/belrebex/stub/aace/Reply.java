package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * A reply body being built: the service retcode (an integer with no type byte), then the field
 * count and the typed fields, as the clients read them. The convenience methods ({@code intField},
 * {@code stringList}, ...) each add one whole field; for other shapes write a descriptor with
 * {@link #field} and then the values with the {@code write*} methods.
 */
public final class Reply {
    private final int retcode;
    private final ByteArrayOutputStream fields = new ByteArrayOutputStream();
    private int count;

    private Reply(int retcode) {
        this.retcode = retcode;
    }

    /** A reply with retcode 0. */
    public static Reply ok() {
        return new Reply(0);
    }

    /** A reply with the given retcode (add fields if the client reads any on failure). */
    public static Reply error(int retcode) {
        return new Reply(retcode);
    }

    public int retcode() {
        return retcode;
    }

    /** Starts a field: counts it and writes its type descriptor (e.g. {@code 4, 6} for a list of structs). */
    public Reply field(byte... descriptor) {
        count++;
        fields.write(descriptor, 0, descriptor.length);
        return this;
    }

    // ---- values (after a descriptor) ----

    public Reply writeLong(long v) {
        return put(ByteWriter.longSize(v), w -> w.writeLong(v));
    }

    /** A list or map count. */
    public Reply writeLength(int n) {
        return put(ByteWriter.lengthSize(n), w -> w.writeLength(n));
    }

    public Reply writeString(String s) {
        return put(ByteWriter.stringSize(s), w -> w.writeString(s));
    }

    public Reply writeBytes(byte[] b) {
        return put(ByteWriter.bytesSize(b), w -> w.writeBytes(b));
    }

    public Reply writeStruct(Packable p) {
        return put(p.size(), p::packData);
    }

    // ---- whole fields ----

    public Reply intField(long v) {
        return field(ByteWriter.TYPE_INT).writeLong(v);
    }

    public Reply boolField(boolean v) {
        return intField(v ? 1 : 0);
    }

    public Reply stringField(String s) {
        return field(ByteWriter.TYPE_STRING).writeString(s);
    }

    public Reply bytesField(byte[] b) {
        return field(ByteWriter.TYPE_BYTES).writeBytes(b);
    }

    public Reply structField(Packable p) {
        return field(ByteWriter.TYPE_STRUCT).writeStruct(p);
    }

    public Reply intList(Collection<? extends Number> list) {
        field(ByteWriter.TYPE_LIST, ByteWriter.TYPE_INT).writeLength(list.size());
        for (Number n : list)
            writeLong(n.longValue());
        return this;
    }

    public Reply stringList(Collection<String> list) {
        field(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRING).writeLength(list.size());
        for (String s : list)
            writeString(s);
        return this;
    }

    public Reply structList(Collection<? extends Packable> list) {
        field(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRUCT).writeLength(list.size());
        for (Packable p : list)
            writeStruct(p);
        return this;
    }

    /** The body: retcode, field count, fields. */
    public byte[] toBody() {
        if (count > 127)
            throw new IllegalStateException("a body holds at most 127 fields, not " + count);
        byte[] f = fields.toByteArray();
        byte[] body = new byte[ByteWriter.intSize(retcode) + 1 + f.length];
        ByteWriter w = new ByteWriter();
        w.setBuffer(body);
        w.writeInt(retcode);
        w.writeByte((byte) count);
        System.arraycopy(f, 0, body, w.getPosition(), f.length);
        return body;
    }

    private Reply put(int size, Consumer<ByteWriter> writer) {
        byte[] b = new byte[size];
        ByteWriter w = new ByteWriter();
        w.setBuffer(b);
        writer.accept(w);
        fields.write(b, 0, b.length);
        return this;
    }
}
