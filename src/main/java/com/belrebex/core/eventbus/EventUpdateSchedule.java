package com.belrebex.core.eventbus;

/**
 * Announces that a memo or schedule was saved or deleted, so schedule cards refresh. Marker event with no fields.
 */
public class EventUpdateSchedule {
}
