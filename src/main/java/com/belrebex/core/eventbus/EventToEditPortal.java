/*
 * Event with no fields: the type alone is the signal.
 */
package com.belrebex.core.eventbus;

public class EventToEditPortal {
}
