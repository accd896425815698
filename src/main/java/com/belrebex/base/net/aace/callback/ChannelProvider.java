package com.belrebex.base.net.aace.callback;

/**
 * The network-state listener that {@code AaceManager} keeps ({@code setConnectionListener} /
 * {@code getConnectionListener}). The code present only stores and returns it and calls no member
 * of it, so it declares none; add members here when a caller needs them.
 */
public interface ChannelProvider {
}
