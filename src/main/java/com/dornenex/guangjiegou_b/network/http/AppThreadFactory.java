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

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new AppThreadFactory());

    private final AtomicInteger count = new AtomicInteger(1);

    /**
     * The shared executor; idle threads end after 60 s.
     */
    public static Executor getExecutor() {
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
