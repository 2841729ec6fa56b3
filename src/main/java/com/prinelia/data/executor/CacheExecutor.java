/*
 * Runs cache tasks on one static pool of three daemon threads, shared by every CacheExecutor
 * instance.
 */
package com.prinelia.data.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 缓存读写的线程池, 所有实例共用一个小线程池
 */
public class CacheExecutor implements ThreadExecutor {

    private static final int POOL_SIZE = 3;
    private static final long KEEP_ALIVE_SECONDS = 10;

    private static final ThreadPoolExecutor mPool;

    static {
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "cache_executor");
            thread.setDaemon(true);
            return thread;
        };
        // Core and max size are both 3 and the queue is unbounded, so a fourth task waits in the
        // queue rather than being rejected.
        mPool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        // Idle threads exit after 10 seconds. Daemon threads do not keep the JVM from exiting.
        mPool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        // Null fails fast here with IllegalArgumentException, before it reaches the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        mPool.execute(runnable);
    }
}
