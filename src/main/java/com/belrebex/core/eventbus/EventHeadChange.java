package com.belrebex.core.eventbus;

/**
 * Announces that the user's profile (avatar, nickname) changed. Marker event with no fields.
 */
public class EventHeadChange {
}
