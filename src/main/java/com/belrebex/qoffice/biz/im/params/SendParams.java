/*
 * Serializable bundle of a file's name, URL, media type and duration.
 */
package com.belrebex.qoffice.biz.im.params;

import java.io.Serializable;

public class SendParams implements Serializable{
    public String fileName;
    public String url;
    public int mediaType;
    public int duration;
}
