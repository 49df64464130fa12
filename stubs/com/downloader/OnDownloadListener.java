/* Stand-in for PRDownloader (see PRDownloader). */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
