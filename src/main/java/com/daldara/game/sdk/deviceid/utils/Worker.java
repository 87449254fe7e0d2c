/*
 * Runs onWorker and routes anything it throws, Errors included, to onError, which only logs by
 * default; run is final so subclasses cannot skip the catch.
 */
package com.daldara.game.sdk.deviceid.utils;

import android.util.Log;

/**
 * Runnable 的工作体，异常交给 onError
 */
public abstract class Worker implements Runnable {

    @Override
    public final void run() {
        try {
            onWorker();
        } catch (Throwable throwable) {
            onError(throwable);
        }
    }

    protected abstract void onWorker() throws Throwable;

    protected void onError(Throwable throwable) {
        Log.e("Worker", "worker failed", throwable);
    }
}
