package com.belrebex.minisinglesdk.widget.myimageview.volley;

/**
 * Why an image request failed: the cause is the I/O or decoding error behind it.
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
