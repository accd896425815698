package com.belrebex.core.eventbus;

/**
 * Announces that a department or its members were updated by an admin, so department lists reload. Marker event with no fields.
 */
public class EventOnUpdateDeptment {
}
