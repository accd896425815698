package com.belrebex.base.net.aace.callback;

/**
 * Listener for the long connection, registered with {@code AaceManager.addConnection} (which
 * passes it to {@code ConnectHolder.addCallback}).
 */
public interface ConnectionCallback {
    /**
     * Called by {@code ConnectHolder.closeSocket} after the current channel was closed and its key
     * state cleared, outside the holder's lock.
     */
    void onDisconnected();
}
