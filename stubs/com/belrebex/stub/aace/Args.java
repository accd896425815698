package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The arguments of one request, read in order from its body (ByteWriter format: a field-count
 * byte, then typed fields). Each read checks that a field is left and that its type descriptor is
 * the one asked for, and throws {@link PackException} otherwise (code 3 for a missing field or a
 * bad count, 5 for another type). Fields the handler does not read are ignored.
 */
public final class Args {
    private final ByteWriter in = new ByteWriter();
    private final int count;
    private int index;

    public Args(byte[] body) throws PackException {
        in.setInput(body);
        count = in.readCount();
        if (count < 0)
            throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
    }

    /** The number of fields the request declares. */
    public int count() {
        return count;
    }

    /** Whether a field is left to read (for optional trailing arguments). */
    public boolean has() {
        return index < count;
    }

    /**
     * Reads the next field's descriptor and checks its type (for a list also the element type, when
     * {@code element} is not 0). Use it with {@link #reader()} for shapes the helpers below do not
     * cover (maps, nested lists).
     */
    public ByteWriter.Tag next(byte type, byte element) throws PackException {
        if (index >= count)
            throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        index++;
        ByteWriter.Tag tag = in.readTag();
        if (tag.type != type || (element != 0 && (tag.element == null || tag.element.type != element)))
            throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
        return tag;
    }

    /** The underlying reader, positioned after the last field read. */
    public ByteWriter reader() {
        return in;
    }

    public long readLong() throws PackException {
        next(ByteWriter.TYPE_INT, (byte) 0);
        return in.readLong();
    }

    public int readInt() throws PackException {
        next(ByteWriter.TYPE_INT, (byte) 0);
        return in.readInt();
    }

    public boolean readBool() throws PackException {
        return readLong() != 0;
    }

    public String readString() throws PackException {
        next(ByteWriter.TYPE_STRING, (byte) 0);
        return in.readString();
    }

    public byte[] readBytes() throws PackException {
        next(ByteWriter.TYPE_BYTES, (byte) 0);
        return in.readBytes();
    }

    public <T extends Packable> T readStruct(T into) throws PackException {
        next(ByteWriter.TYPE_STRUCT, (byte) 0);
        into.unpackData(in);
        return into;
    }

    /** A list of integers; a null list (count 0) reads as empty. */
    public List<Long> readLongList() throws PackException {
        next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_INT);
        int n = listCount();
        List<Long> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            list.add(in.readLong());
        return list;
    }

    public List<String> readStringList() throws PackException {
        next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRING);
        int n = listCount();
        List<String> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            list.add(in.readString());
        return list;
    }

    public <T extends Packable> List<T> readStructList(Supplier<T> factory) throws PackException {
        next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRUCT);
        int n = listCount();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            T t = factory.get();
            t.unpackData(in);
            list.add(t);
        }
        return list;
    }

    /** Reads a list or map count, rejecting one out of range before anything is allocated. */
    public int listCount() throws PackException {
        int n = in.readInt();
        if (n < 0 || n > ByteWriter.MAX_COUNT)
            throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
        return n;
    }
}
