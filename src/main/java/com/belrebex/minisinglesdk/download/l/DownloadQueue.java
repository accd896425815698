/*
 * Download queue type with no fields or methods beyond its constructor.
 */
package com.belrebex.minisinglesdk.download.l;

import java.util.LinkedList;

/*
 文件下载使用到的队列，暂时封存

 */

public class DownloadQueue {

    public DownloadQueue() {
        new LinkedList<>();
    }
}
