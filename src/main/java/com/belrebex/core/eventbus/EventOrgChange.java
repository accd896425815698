package com.belrebex.core.eventbus;

/**
 * Announces that the current organization was switched. Marker event with no fields.
 */
public class EventOrgChange {
}
