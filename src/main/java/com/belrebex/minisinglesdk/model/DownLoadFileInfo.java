/*
 * Describes one file download: its id, name, size, hash, source url and local save path, plus
 * progress fields updated elsewhere. The full constructor fills in a missing hash and then derives
 * the cache save path from the name and that hash.
 */
package com.belrebex.minisinglesdk.model;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HashUtils;

public class DownLoadFileInfo {
    public long fileSize;
    public long fId;
    public String name;
    public String hashval;
    public String savePath;
    public int fileType;
    public String url;


    /**
     * Both start at 0 and are not changed by this class.
     */
    public long currentSize;
    public int currentProgress;

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public DownLoadFileInfo(){

    }
    public DownLoadFileInfo(long fId, String name, long fileSize, String hashval, String url) {
        this.fId = fId;
        this.name = name;
        this.fileSize = fileSize;
        // An empty hash is replaced by a hash of the name joined with the size. For example, name
        // "a.pdf" and size 100 are hashed as "a.pdf100".
        this.hashval = TextUtils.isEmpty(hashval) ? HashUtils.hash(name + fileSize) : hashval;
        this.url = url;
        // This uses this.hashval rather than the parameter, so it must run after the fallback
        // above, or an empty hash would reach getCachePath.
        this.savePath = FileUtils3.getCachePath(name, this.hashval);
    }
}
