package com.telvavio.appkomikindonew;

import com.telvavio.appkomikindonew.utils.Config;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/** What the tests share: the content stand-in server, and waiting for the app's answers. */
public final class TestSupport {
    private static ContentServer server;

    private TestSupport() {
    }

    /** Starts the content stand-in server at Config's address, once. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            try {
                server = new ContentServer(Config.SERVER);
            } catch (BindException alreadyRunning) {
                // another sandbox of this run started it
            }
        }
    }

    /** Runs the main looper for a while, so that an answer that changes nothing visible has come. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
