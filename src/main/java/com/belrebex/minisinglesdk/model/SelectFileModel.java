package com.belrebex.minisinglesdk.model;

/**
 * Result of choosing files for the page: the chosen paths and where they came from (1 the picture
 * picker, 2 the file picker).
 */
public class SelectFileModel {
    public String[] path;
    public int type;
}
