/*
 * Starts one HandlerThread on the first execute and posts every task to its looper, so tasks run
 * one at a time, in submission order, on one background thread.
 */
package com.velmeren.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Runs the tasks it is given one after another on its own looper thread.
 */
public class LooperExecutor implements Executor {

    /**
     * Created on first use inside the synchronized method, so two first calls can't start two
     * threads.
     */
    private Handler handler;

    @Override
    public synchronized void execute(Runnable command) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LooperExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(command);
    }
}
