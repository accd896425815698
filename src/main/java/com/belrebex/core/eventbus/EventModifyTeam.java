package com.belrebex.core.eventbus;

/**
 * Announces that the selected schedule team was modified, so holders re-read it from the team schedule manager. Marker event with no fields.
 */
public class EventModifyTeam {
}
