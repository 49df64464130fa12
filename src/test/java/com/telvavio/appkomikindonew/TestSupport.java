package com.telvavio.appkomikindonew;

import com.telvavio.appkomikindonew.utils.Config;

import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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

    /**
     * A server in front of the content stand-in: the first request whose query holds failing is
     * answered with an error, every other one is passed on. Returns the address to use for
     * Config.SERVER.
     */
    public static String failingOnce(String failing) throws IOException {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicBoolean failed = new AtomicBoolean();
        proxy.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean fail = query.contains(failing) && !failed.getAndSet(true);
            try (InputStream in = new URL(Config.SERVER + "?" + query).openStream()) {
                byte[] body = in.readAllBytes();
                exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        proxy.start();
        return "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
    }

    /** How many threads of the given class are alive, such as Volley's "NetworkDispatcher". */
    public static long liveThreads(String className) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getSimpleName().equals(className)).count();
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
