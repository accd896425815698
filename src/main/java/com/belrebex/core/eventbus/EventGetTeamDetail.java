package com.belrebex.core.eventbus;

/**
 * Announces that the team schedule detail was fetched, so holders re-read it from the team schedule manager. Marker event with no fields.
 */
public class EventGetTeamDetail {
}
