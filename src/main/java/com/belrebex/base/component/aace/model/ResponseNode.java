package com.belrebex.base.component.aace.model;

/**
 * The reply to one AACE request, handed to a request callback's {@code __process} or returned by
 * {@code AaceManager.syncRequest}.
 * <p>
 * {@link #getRetcode()} is the transport result: 0 when a reply arrived, in which case
 * {@link #getRspdata()} is the reply body (a leading int service retcode, then the field count and
 * the typed fields); otherwise a transport code and no body: -90001 no reply before the timeout,
 * -90002 network unavailable or the write queue refused the packet. (-90006 is not stored here:
 * the clients return it when they cannot decode a body whose service retcode was 0.)
 */
public class ResponseNode {

	private int retcode;

	private byte[] rspdata;

	/** A node with a transport code only and no body. */
	public ResponseNode(int retcode) {
		this(retcode, null);
	}

	/** A node with a transport code and the reply body (retcode 0 for a received reply). */
	public ResponseNode(int retcode, byte[] rspdata) {
		this.retcode = retcode;
		this.rspdata = rspdata;
	}

	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	/** The reply body, or null when no reply arrived. */
	public byte[] getRspdata() {
		return rspdata;
	}

	/** Set by the response handler when it fills in the preset node of a synchronous request. */
	public void setRspdata(byte[] rspdata) {
		this.rspdata = rspdata;
	}
}
