package com.belrebex.core.eventbus;

/**
 * Announces that a web page asked, on closing, for the screen below it to refresh. Marker event with no fields.
 */
public class EventRefresh {
}
