package com.belrebex.core.eventbus;

/**
 * Announces a network (Wi-Fi) state change. Marker event with no fields.
 */
public class EventNetworkChanged {
}
