package com.belrebex.core.eventbus;

/**
 * Announces a return to the foreground that is not recorded, so portals refresh their workbench card. Marker event with no fields.
 */
public class EventEntryForegroundNotSave {
}
