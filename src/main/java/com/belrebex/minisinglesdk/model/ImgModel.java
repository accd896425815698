package com.belrebex.minisinglesdk.model;

/**
 * A picked image with its content, for pages that ask for base64: the compressed file's name,
 * size and path plus the file encoded as base64 without line breaks.
 */
public class ImgModel extends ImgParentModel {
    private String base64;

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
