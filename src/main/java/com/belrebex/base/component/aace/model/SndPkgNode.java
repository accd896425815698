package com.belrebex.base.component.aace.model;

import java.nio.channels.SocketChannel;

/**
 * One entry of the write thread's queue (built by {@code AaceManager}).
 * <ul>
 * <li>type 1: {@link #getData()} is a whole packet (header and body) to send on the current
 * connection; {@link #isPush()} tells whether it belongs to the push (message) traffic.</li>
 * <li>type 0 with a channel set and no data: close that channel ({@code AaceManager.disconnect}).</li>
 * <li>type 2, no data: connect when there is no usable connection ({@code AaceManager.reconnect}).</li>
 * </ul>
 */
public class SndPkgNode {

	public static final int TYPE_CLOSE = 0;

	public static final int TYPE_PACKET = 1;

	public static final int TYPE_CONNECT = 2;

	private final int type;

	private final byte[] data;

	private final boolean push;

	private SocketChannel channel;

	public SndPkgNode(int type, byte[] data, boolean isPush) {
		this.type = type;
		this.data = data;
		this.push = isPush;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public boolean isPush() {
		return push;
	}

	/** The channel a type-0 node closes; null for packets, which go to the current connection. */
	public SocketChannel getChannel() {
		return channel;
	}

	public void setChannel(SocketChannel channel) {
		this.channel = channel;
	}
}
