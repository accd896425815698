package com.belrebex.router.model;

/**
 * Marker for entries that can be picked in a selection list; IUserVo extends it. No caller calls
 * anything through this type.
 */
public interface Selectable {
}
