/*
 * Callback whose single method receives a string named qrcode.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

public interface SuccessListener {
     void OnSuccess(String qrcode);
}
