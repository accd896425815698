package com.belrebex.minisinglesdk.api.model;

/**
 * Answer to a picture upload; data is the address of the stored picture.
 */
public class UploadPicBean extends ResponseSimpleBean {
    public String data;
}
