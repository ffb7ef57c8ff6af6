// Stand-in for PRDownloader (com.downloader.PRDownloader): downloads a URL into a file over
// HttpURLConnection on a background thread; progress and the result are delivered on the main looper.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /** Builds a request that saves url as dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
