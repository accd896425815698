package com.belrebex.core.eventbus;

/**
 * Announces that building the contacts search index finished. Marker event with no fields.
 */
public class EventContactsIndexEnd {
}
