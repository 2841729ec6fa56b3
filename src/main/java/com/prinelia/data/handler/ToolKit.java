/*
 * Runs a Runnable on the main thread and blocks the calling thread until it has finished.
 */
package com.prinelia.data.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * 主线程工具
 */
public class ToolKit {

    /**
     * 在主线程执行并等待完成; 已在主线程时直接执行
     */
    public static void runOnMainThreadSync(final Runnable runnable) {
        // On the main thread, posting and then waiting would block the very thread that has to run
        // the task, so the task runs inline instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                runnable.run();
            } finally {
                // In finally so the waiting thread is released even if the runnable throws.
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly before the runnable has run, and sets the
            // interrupt flag again for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
