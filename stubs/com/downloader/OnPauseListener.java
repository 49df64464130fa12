/* Stand-in for PRDownloader (see PRDownloader). */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
