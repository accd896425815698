package com.belrebex.core.eventbus;

/**
 * Announces that every workbench item has been read. Marker event with no fields.
 */
public class EventWorkbenchRead {
}
