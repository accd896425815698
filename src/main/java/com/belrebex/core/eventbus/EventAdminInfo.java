package com.belrebex.core.eventbus;

/**
 * Announces that the organization admin infos were loaded and stored. Marker event with no fields.
 */
public class EventAdminInfo {
}
