/* Stand-in for PRDownloader (see PRDownloader). */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
