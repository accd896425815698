/*
 * Callback that receives an integer index when it changes.
 */
package com.belrebex.minisinglesdk.bridge;

public interface IndexListener {
    void onIndexChanged(int index);
}
