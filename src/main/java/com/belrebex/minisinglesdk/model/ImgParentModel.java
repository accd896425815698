package com.belrebex.minisinglesdk.model;

/**
 * One picked image as selectpic reports it to the page: file name, size in bytes (as text) and
 * local path.
 */
public class ImgParentModel {
    private String name;
    private String size;
    private String path;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
