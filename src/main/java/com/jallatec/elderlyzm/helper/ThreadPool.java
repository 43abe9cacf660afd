/*
 * Provides one shared ThreadPoolExecutor, created the first time getInstance is called, plus a
 * Handler bound to the main looper. The executor keeps cpuCount core threads and queues up to
 * cpuCount more tasks. After that it grows to twice cpuCount threads, and tasks beyond that go to
 * RejectedTaskHandler. Callers must call getInstance before reading the static executor field.
 */
package com.jallatec.elderlyzm.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    // 最大线程池数量
    public static final int maxPoolSize = 2 * cpuCount;
    // 任务队列，容量为 cpuCount
    public static final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(cpuCount);
    // 线程命名
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            // Threads are named Task#1, Task#2 and so on, counting across the life of the process.
            return new Thread(r, "Task#" + threadCounter.getAndIncrement());
        }
    };

    public static volatile ThreadPool instance;

    public static ThreadPoolExecutor executor;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    ThreadPool pool = new ThreadPool();
                    // With 4 processors, tasks 1 to 4 start core threads, 5 to 8 wait in the
                    // queue, and 9 to 12 start extra threads. While all of these are busy, the
                    // 13th is rejected.
                    executor = new ThreadPoolExecutor(cpuCount,//核心线程数
                            maxPoolSize,
                            60,//空闲线程存活时间
                            TimeUnit.SECONDS,
                            taskQueue,//当 线程数>=corePoolSize 将加入此队列等待
                            threadFactory,
                            new RejectedTaskHandler()//拒绝策略
                    );
                    // instance is written last and is volatile, so a thread that sees it non-null
                    // also sees the executor assigned before it.
                    instance = pool;
                }
            }
        }
        return instance;
    }
}
