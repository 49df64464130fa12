/* Stand-in for PRDownloader (see PRDownloader). */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
