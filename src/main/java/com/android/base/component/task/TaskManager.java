/*
 * Runs ITask instances on a fixed-size thread pool; tasks beyond poolSize wait in the pool's
 * queue.
 */
package com.android.base.component.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManager {

    protected ExecutorService mExecutor;

    public TaskManager(int poolSize) {
        mExecutor = Executors.newFixedThreadPool(poolSize);
    }

    public TaskManager(int poolSize, String threadPrefix) {
        ThreadFactory mThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // The counter starts at 1, so the prefix "dl-" gives threads "dl-1", "dl-2" and so
                // on.
                return new Thread(r, threadPrefix + mCount.getAndIncrement());
            }
        };
        mExecutor = Executors.newFixedThreadPool(poolSize, mThreadFactory);
    }

    public void runTask(ITask task) {
        mExecutor.execute(task);
    }

    public void shutdown() {
        // Queued tasks still run; after this, runTask throws RejectedExecutionException.
        mExecutor.shutdown();
    }

    public void shutdownNow() {
        // Interrupts running tasks and drops the queued ones, and the list of dropped tasks is
        // discarded here.
        mExecutor.shutdownNow();
    }
}
