/* Stand-in for PRDownloader (see PRDownloader): one download and its listeners. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** This download is never paused. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** This download is never cancelled. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure, a refused connection as well as a non-2xx answer,
                            // arrives only as a server error message, whereas PRDownloader keeps
                            // connection errors apart from server errors.
                            listener.onError(new Error(e.getMessage()));
                        }
                    });
                }
            }
        }, "PRDownloader").start();
        // The id counts up by one with each start, whereas PRDownloader derives it from the URL,
        // folder and file name, so the same download gets the same id there.
        return IDS.incrementAndGet();
    }

    private void download() throws IOException {
        if (onStartOrResumeListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onStartOrResumeListener.onStartOrResume();
                }
            });
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            final long total = connection.getContentLengthLong();
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, fileName);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(done, total);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
