/*
 * Listener with no arguments, which ViewHolder calls when its root view is tapped.
 */
package com.belrebex.base.adapter;

public interface ClickListener {
    void onClick();
}
