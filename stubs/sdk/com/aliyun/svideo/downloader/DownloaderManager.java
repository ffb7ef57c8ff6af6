// Stand-in for the Aliyun short-video demo's resource downloader (com.aliyun.svideo.downloader.DownloaderManager):
// nothing is downloaded.
package com.aliyun.svideo.downloader;

import android.content.Context;

public class DownloaderManager {

    private static final DownloaderManager INSTANCE = new DownloaderManager();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
