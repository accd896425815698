package com.belrebex.router.model;

/**
 * Announces that a login finished, so open login screens close. Marker event with no fields.
 */
public class EventLoginFinish {
}
