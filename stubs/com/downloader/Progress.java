/* Stand-in for PRDownloader (see PRDownloader): bytes done of the total. */
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
