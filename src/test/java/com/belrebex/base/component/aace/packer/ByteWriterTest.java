/*
 * Tests the packed body format of ByteWriter and the Packable records. It covers the exact bytes
 * of primitive writes and round trips of two records and a hand-written list wrapper. It also
 * checks that extra fields from a newer writer are tolerated, and the error codes: 3 for running
 * short, 5 for a wrong type. The pack helper sizes its buffer from size(), and the unpack helper
 * requires the whole input to be read. So every round trip also checks that size, packData and
 * unpackData agree on length.
 */
package com.belrebex.base.component.aace.packer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.belrebex.protocol.newsportal.NewsPortal;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The body format, through the first-commit records NewsPortal and BaasDictionaryFieldDTO. */
public class ByteWriterTest {

	@Test
	public void integersAndStringsHaveTheDocumentedBytes() {
		byte[] b = new byte[11];
		ByteWriter w = new ByteWriter();
		w.setBuffer(b);
		w.writeInt(0);
		w.writeInt(-1);
		w.writeLong(1);
		w.writeInt(64);
		w.writeString(null);
		w.writeString("");
		w.writeString("\u00e9a");
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 0x80, 1, 1, 0, 6, (byte) 0xc3, (byte) 0xa9, 'a' }, b);
		// The writes must fill the 11-byte buffer exactly, so no write may use more or fewer bytes
		// than the expected array holds.
		assertEquals(b.length, w.getPosition());
	}

	@Test
	public void recordRoundTripsEveryType() throws PackException {
		NewsPortal n = news();
		NewsPortal back = unpack(pack(n), new NewsPortal());
		assertEquals(Long.MIN_VALUE, back.getId());
		// The helpers never set publisher, categoryId or dicCoding. These checks show the defaults
		// surviving a round trip: null for strings, 0 for numbers.
		assertNull(back.getPublisher());
		assertEquals("通知 ✓", back.getTitle());
		assertEquals("", back.getCoverImg());
		assertEquals("digest", back.getDigest());
		assertEquals(Long.MAX_VALUE, back.getGmtPublish());
		assertEquals("https://x/y?z=1", back.getUrl());
		assertEquals(Integer.MIN_VALUE, back.getFlags());
		assertEquals("a", back.getAttachmentUrl());
		assertEquals(-1, back.getBaasNewsType());
		assertEquals(0, back.getCategoryId());
		assertEquals("bold", back.getTitleStyle());
		assertEquals(n.getMoreImg(), back.getMoreImg());

		BaasDictionaryFieldDTO d = dto(7, "name");
		BaasDictionaryFieldDTO dBack = unpack(pack(d), new BaasDictionaryFieldDTO());
		assertEquals(7, dBack.getId());
		assertEquals(-7, dBack.getParentId());
		assertEquals("name", dBack.getName());
		assertEquals("p", dBack.getParentCoding());
		assertNull(dBack.getDicCoding());
		assertEquals(1L << 40, dBack.getTableId());
	}

	@Test
	public void listRoundTripsAndNullListIsOneByte() throws PackException {
		NewsPortal n = news();
		// A null element and an empty string inside the list come back as written, so the format
		// keeps the two apart.
		n.setMoreImg(new ArrayList<>(Arrays.asList("a", "", null, "图")));
		assertEquals(n.getMoreImg(), unpack(pack(n), new NewsPortal()).getMoreImg());

		int withList = n.size();
		n.setMoreImg(null);
		assertEquals(withList - 1 - 2 - 1 - 1 - 4 + 1, n.size()); // count, "a", "", null, "图" -> one 0
		assertNull(unpack(pack(n), new NewsPortal()).getMoreImg());
	}

	@Test
	public void nestedRecordsRoundTrip() throws PackException {
		FieldList list = new FieldList();
		list.fields.add(dto(1, "one"));
		list.fields.add(dto(2, null));
		FieldList back = unpack(pack(list), new FieldList());
		assertEquals(2, back.fields.size());
		assertEquals(1, back.fields.get(0).getId());
		assertEquals("one", back.fields.get(0).getName());
		assertEquals(2, back.fields.get(1).getId());
		assertNull(back.fields.get(1).getName());
	}

	@Test
	public void optionalLastFieldLeftOutByLowerCount() throws PackException {
		NewsPortal n = news();
		n.setTitleStyle("");
		byte[] b = pack(n);
		// The first byte is the field count. An empty title style makes the writer stop at 12
		// fields, leaving out the last field.
		assertEquals(12, b[0]);
		NewsPortal back = new NewsPortal();
		back.setTitleStyle("kept");
		// A reader given fewer fields than it knows leaves the remaining ones untouched, which is
		// why the preset value survives.
		assertEquals("kept", unpack(b, back).getTitleStyle());
	}

	@Test
	public void fieldsFromNewerWriterAreSkipped() throws PackException {
		// A newer BaasDictionaryFieldDTO with four more fields of every kind, then an ordinary one.
		byte[] buf = new byte[512];
		ByteWriter w = new ByteWriter();
		w.setBuffer(buf);
		// The count is 10, against the six fields the DTO reads. Each extra field starts with its
		// type tag so the reader can skip it.
		w.writeByte((byte) 10);
		w.writeByte((byte) 2); w.writeLong(5);
		w.writeByte((byte) 2); w.writeLong(6);
		w.writeByte((byte) 3); w.writeString("newer");
		w.writeByte((byte) 3); w.writeString("pc");
		w.writeByte((byte) 3); w.writeString("dc");
		w.writeByte((byte) 2); w.writeLong(8);
		w.writeByte((byte) 2); w.writeLong(-300);                       // extra integer
		// The map tag comes first, then the key type and then the value type, a list whose element
		// type follows. After that come the entry count, the key and its list.
		w.writeByte((byte) 5); w.writeByte((byte) 3); w.writeByte((byte) 4); w.writeByte((byte) 2);
		w.writeLength(1); w.writeString("k"); w.writeLength(2); w.writeInt(1); w.writeLong(2); // map<string, list<int>>
		w.writeByte((byte) 4); w.writeByte((byte) 6);
		w.writeLength(1); news().packData(w);                          // list of structs
		w.writeByte((byte) 7); w.writeBytes(new byte[] { 9, 8, 7 });    // bytes
		dto(11, "next").packData(w);
		ByteWriter r = new ByteWriter();
		r.setInput(Arrays.copyOf(buf, w.getPosition()));

		BaasDictionaryFieldDTO first = new BaasDictionaryFieldDTO();
		first.unpackData(r);
		BaasDictionaryFieldDTO second = new BaasDictionaryFieldDTO();
		second.unpackData(r);
		assertEquals("newer", first.getName());
		assertEquals(8, first.getTableId());
		assertEquals("next", second.getName());
		// The second record reads correctly and the final positions match, which shows the skips
		// consumed exactly the extra bytes.
		assertEquals(w.getPosition(), r.getPosition());
	}

	@Test
	public void countBelowKnownFieldsIsLengthError() {
		byte[] b = pack(dto(1, "x"));
		// A count of five is below the six fields this reader requires, which is a length error
		// rather than a type error.
		b[0] = 5;
		assertPackError(3, b, new BaasDictionaryFieldDTO());
	}

	@Test
	public void wrongOrUnknownTypeIsTypeMatchError() {
		byte[] b = pack(dto(1, "x"));
		b[1] = 3; // id sent as a string
		assertPackError(5, b, new BaasDictionaryFieldDTO());

		byte[] extra = Arrays.copyOf(pack(dto(1, "x")), pack(dto(1, "x")).length + 2);
		extra[0] = 7;
		// The count is raised to seven and the added field's tag is set to a type the skipper does
		// not know. It cannot be skipped, so reading fails with 5.
		extra[extra.length - 2] = 9; // a 7th field of unknown type 9 cannot be skipped
		assertPackError(5, extra, new BaasDictionaryFieldDTO());

		ByteWriter r = new ByteWriter();
		r.setInput(new byte[] { (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x10 }); // 2^31
		try {
			r.readInt();
			fail();
		} catch (PackException e) {
			assertEquals(5, e.getCode());
		}
	}

	@Test
	public void shortBufferIsLengthError() {
		byte[] b = pack(news());
		// Every prefix, down to the empty one, must end in code 3 rather than in an index
		// exception.
		for (int len = 0; len < b.length; len++)
			assertPackError(3, Arrays.copyOf(b, len), new NewsPortal());
	}

	// ---- helpers ----

	/** The shape of a fieldList reply after its result code: one field, a list of DTO structs. */
	static final class FieldList implements Packable {
		final ArrayList<BaasDictionaryFieldDTO> fields = new ArrayList<>();

		@Override
		public void packData(ByteWriter w) {
			// Writes the count of 1, the list tag 4 and the struct element tag 6. size counts
			// these as the fixed 3 bytes before the length.
			w.writeByte((byte) 1);
			w.writeByte((byte) 4);
			w.writeByte((byte) 6);
			w.writeLength(fields.size());
			for (BaasDictionaryFieldDTO f : fields)
				f.packData(w);
		}

		@Override
		public int size() {
			int n = 3 + ByteWriter.lengthSize(fields.size());
			for (BaasDictionaryFieldDTO f : fields)
				n += f.size();
			return n;
		}

		@Override
		public void unpackData(ByteWriter r) throws PackException {
			// A count below one means the list field is absent. A count above one leaves fields
			// from a newer writer, which are skipped after the list.
			byte c = r.readCount();
			if (c < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			ByteWriter.Tag t = r.readTag();
			if (t.type != 4 || t.element.type != 6)
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int n = r.readInt();
			for (int i = 0; i < n; i++) {
				BaasDictionaryFieldDTO f = new BaasDictionaryFieldDTO();
				f.unpackData(r);
				fields.add(f);
			}
			for (int i = 1; i < c; i++)
				r.skipField();
		}
	}

	private static NewsPortal news() {
		NewsPortal n = new NewsPortal();
		n.setId(Long.MIN_VALUE);
		n.setTitle("通知 ✓");
		n.setCoverImg("");
		n.setDigest("digest");
		n.setGmtPublish(Long.MAX_VALUE);
		n.setUrl("https://x/y?z=1");
		n.setFlags(Integer.MIN_VALUE);
		n.setAttachmentUrl("a");
		n.setMoreImg(new ArrayList<>(Arrays.asList("m1", "m2")));
		n.setBaasNewsType(-1);
		n.setTitleStyle("bold");
		return n;
	}

	private static BaasDictionaryFieldDTO dto(long id, String name) {
		BaasDictionaryFieldDTO d = new BaasDictionaryFieldDTO();
		d.setId(id);
		d.setParentId(-id);
		d.setName(name);
		d.setParentCoding("p");
		d.setTableId(1L << 40);
		return d;
	}

	/** Packs into a buffer of exactly size() bytes, which packData must fill. */
	private static byte[] pack(Packable p) {
		byte[] b = new byte[p.size()];
		ByteWriter w = new ByteWriter();
		w.setBuffer(b);
		p.packData(w);
		assertEquals(b.length, w.getPosition());
		return b;
	}

	private static <T extends Packable> T unpack(byte[] b, T p) throws PackException {
		ByteWriter r = new ByteWriter();
		r.setInput(b);
		p.unpackData(r);
		assertEquals(b.length, r.getPosition());
		return p;
	}

	/**
	 * Passes only if unpackData throws a PackException with this code; any other exception fails
	 * the test.
	 */
	private static void assertPackError(int code, byte[] b, Packable p) {
		ByteWriter r = new ByteWriter();
		r.setInput(b);
		try {
			p.unpackData(r);
			fail("no PackException for " + Arrays.toString(b));
		} catch (PackException e) {
			assertEquals(code, e.getCode());
		}
	}
}
