/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.belrebex.router.model;

public class EventForbindScreen {
}
