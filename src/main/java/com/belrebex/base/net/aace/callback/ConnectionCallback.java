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

    /**
     * Called by {@code ConnectHolder.connect} on the connecting thread once the key exchange on a
     * new channel succeeded, before anything else is written on it (calls made here go out at
     * once). Returning false closes that channel and the connect fails.
     */
    default boolean onConnected() {
        return true;
    }
}
