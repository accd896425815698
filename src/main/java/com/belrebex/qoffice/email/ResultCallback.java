/*
 * A callback interface that passes one integer result code to its implementer.
 */
package com.belrebex.qoffice.email;

public interface ResultCallback {
    void onResult(int resultCode);
}
