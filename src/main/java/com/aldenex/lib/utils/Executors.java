/*
 * Runs Runnable tasks on one process-wide ThreadPoolExecutor held in static fields. create hands
 * out a shared Executors object, and its execute and free both act on that same pool, so calling
 * free through any instance stops the pool for every caller.
 */
package com.aldenex.lib.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Executors {
    private static Executors executors = null;
    private static final int COUNT_CPU_AVAILABLE = Runtime.getRuntime().availableProcessors();

    /**
     * Sized from the CPU count: with 4 processors the pool keeps 5 core threads and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = COUNT_CPU_AVAILABLE + 1;
    private static final int MAXIMUM_POOL_SIZE = COUNT_CPU_AVAILABLE * 2 + 1;

    private static final int KEEP_ALIVE = 1;

    /**
     * With this bound of 128, threads beyond the core size start only once the queue is full, and
     * execute throws RejectedExecutionException when both are full.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Executors #" + mCount.getAndIncrement());
        }
    };

    /**
     * A thread pool that can be used to execute tasks concurrently.
     */
    private static ThreadPoolExecutor threadPoolExecutor
            = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            poolWorkQueue,
            threadFactory
    );

    public static Executors create() {
        if (null == executors) {
            synchronized (Executors.class) {
                executors = new Executors();
            }
        }
        return executors;
    }

    public void execute(Runnable command) {
        threadPoolExecutor.execute(command);
    }

    /**
     * After shutdown, tasks already queued still run but later execute calls are rejected.
     */
    public void free() {
        threadPoolExecutor.shutdown();
    }
}
