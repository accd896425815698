package com.belrebex.base.component.aace.packer;

/**
 * Writes the header of one AACE packet. {@code AaceManager.sendPacket} fills it in, allocates
 * {@code byte[size() + body.length]}, writes the header with {@link #packData} through a
 * {@link ByteWriter} over that array, and copies the body in at the writer's
 * {@code getPosition()}; so a packet is this header immediately followed by the body.
 *
 * <h2>Header layout</h2>
 * The header is encoded exactly like a struct in the body format ({@link ByteWriter}): a
 * field-count byte, then each field as a type descriptor and a value, integers as zigzag varints
 * and strings as a length-prefixed UTF-8 byte string (null is length -1).
 * <pre>
 *   count       1 byte      4 (the number of fields below)
 *   type        02 int      packet type, see below
 *   requestId   02 int      request id (a long); 0 for a one-way send
 *   appId       03 string   application / service id the packet is addressed to (null allowed)
 *   attachment  03 string   the caller's extension field, the device in AaceManager (null allowed)
 *   ... body follows at once ...
 * </pre>
 * Packet types: {@code 0} a request that expects a reply ({@code request}, {@code syncRequest});
 * {@code 2} a one-way send with request id 0 ({@code sendAsync}). A reply carries the type
 * {@code 1} (the project's choice: {@code AaceManager} only writes 0 and 2) and echoes the
 * request's requestId, appId and attachment unchanged, which is how the client matches it
 * ({@code ResponseHandler.removeRequest(requestId, appId, attachment)}); its body then starts
 * with the int service result code.
 *
 * <p>To read a header back, with a {@link ByteWriter} set on the packet: {@code readCount()};
 * then {@code readTag()} + {@code readInt()} for type, {@code readTag()} + {@code readLong()} for
 * requestId, {@code readTag()} + {@code readString()} for appId and for attachment, checking each
 * tag's type (2, 2, 3, 3) and that the count is at least 4; then {@code skipField()} once for each
 * field past the fourth, so a later header may add fields at its end. The body starts at
 * {@code getPosition()} after that.
 *
 * <p>The header carries no length and no magic: framing on the stream (for instance a length
 * prefix before each packet) and any encryption belong to the write thread and its reading
 * counterpart. {@code AaceManager} only hands the whole packet ({@code SndPkgNode} type 1) to the
 * write thread and shows no prefix of its own.
 */
public class PacketBuilder {
	/** Fields in the header; a reader skips any past those it knows. */
	private static final byte FIELD_COUNT = 4;

	private byte type;
	private long requestId;
	private String appId;
	private String attachment;

	public void setType(byte type) {
		this.type = type;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	/** The number of bytes {@link #packData} writes. */
	public int size() {
		return 1 + 4 // field count and the four type bytes
				+ ByteWriter.intSize(type)
				+ ByteWriter.longSize(requestId)
				+ ByteWriter.stringSize(appId)
				+ ByteWriter.stringSize(attachment);
	}

	/** Writes the header at the writer's position; exactly {@link #size()} bytes. */
	public void packData(ByteWriter writer) {
		writer.writeByte(FIELD_COUNT);
		writer.writeByte(ByteWriter.TYPE_INT);
		writer.writeInt(type);
		writer.writeByte(ByteWriter.TYPE_INT);
		writer.writeLong(requestId);
		writer.writeByte(ByteWriter.TYPE_STRING);
		writer.writeString(appId);
		writer.writeByte(ByteWriter.TYPE_STRING);
		writer.writeString(attachment);
	}
}
