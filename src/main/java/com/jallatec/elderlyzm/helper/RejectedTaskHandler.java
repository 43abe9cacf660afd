/*
 * Handles tasks the pool cannot accept by only logging an error.
 */
package com.jallatec.elderlyzm.helper;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {
    /**
     * RejectedTaskHandler ：当提交新线程到threadPoolExecutor导致线程数超过最大线程数时会执行这个方法
     */
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        // The rejected task is neither run nor rethrown, so the submitter gets no signal that its
        // work was dropped.
        Log.e("测试一下", "is over max task");
    }
}
