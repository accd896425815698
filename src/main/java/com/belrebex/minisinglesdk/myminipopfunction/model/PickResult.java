/*
 * Holds one picked file's name, MIME type, path and thumbnail path.
 */
package com.belrebex.minisinglesdk.myminipopfunction.model;

import java.io.Serializable;

public class PickResult implements Serializable{
	public String fileName;
	public String mimeType;
	public String thumbPath;
	public String path;

}
