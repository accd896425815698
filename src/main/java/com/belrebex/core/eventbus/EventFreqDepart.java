package com.belrebex.core.eventbus;

/**
 * Announces that the frequently used departments changed. Marker event with no fields.
 */
public class EventFreqDepart {
}
