/* Stand-in for PRDownloader (see PRDownloader): why a download failed. */
package com.downloader;

public class Error {
    private final String serverErrorMessage;

    Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
