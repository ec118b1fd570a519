package com.dornenex.guangjiegou_b.network.http;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the named worker threads of the app and holds the one executor that every HttpHelper runs
 * its requests on.
 */
public class AppThreadFactory implements ThreadFactory {

    // One worker: each HttpHelper runs its requests with one shared HttpContext, which two requests
    // at once would overwrite (a reply then failed with "Connection has been shut down").
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new AppThreadFactory());

    /**
     * Numbers threads from 1. The single-thread executor makes another only when its worker dies,
     * which gives "AppThread #2".
     */
    private final AtomicInteger count = new AtomicInteger(1);

    /**
     * The shared executor; requests run one after another.
     */
    public static Executor getExecutor() {
        // Tasks queue behind each other, so a slow request delays every later one.
        return EXECUTOR;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "AppThread #" + count.getAndIncrement());
        // Worker threads never keep the process alive on their own.
        thread.setDaemon(true);
        return thread;
    }
}
