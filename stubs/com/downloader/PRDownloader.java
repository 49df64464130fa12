/*
 * Stand-in for PRDownloader, which is not served here: downloads one URL over HTTP into a file,
 * on a background thread, creating missing folders, with its callbacks on the main thread.
 */
package com.downloader;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
