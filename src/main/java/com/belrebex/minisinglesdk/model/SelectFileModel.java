package com.belrebex.minisinglesdk.model;

/**
 * Result of choosing files for the page: the chosen paths and where they came from (1 the picture
 * picker, 2 the file picker), or the cloud-disk file (diskVo) when the pick came from the disk.
 */
public class SelectFileModel {
    public String[] path;
    public int type;
    public DiskVo diskVo;
}
