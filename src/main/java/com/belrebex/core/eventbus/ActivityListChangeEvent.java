package com.belrebex.core.eventbus;

/**
 * Announces that the activity list changed, so a shown list reloads from its first page. Marker event with no fields.
 */
public class ActivityListChangeEvent {
}
