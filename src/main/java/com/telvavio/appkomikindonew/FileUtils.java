package com.telvavio.appkomikindonew;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /** Closes a stream that may be null, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more can be done with a stream that won't close
        }
    }
}
