package com.belrebex.core.eventbus;

/**
 * Announces that the app came back to the foreground. Marker event with no fields.
 */
public class EventEntryForeground {
}
