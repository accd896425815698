/*
 * Thin Task subclass around a Runnable: create builds one without starting it, while runNow builds
 * one and calls execute immediately.
 */
package com.belrebex.minisinglesdk.threads.task;

public class SimpleTask<Result> extends Task<Result> {

    public SimpleTask(Runnable runnable) {
        super(runnable);
    }


    public static SimpleTask<Void> create(Runnable runnable) {
        return new SimpleTask<>(runnable);
    }

    public static void runNow(Runnable runnable) {
        new SimpleTask<Void>(runnable).execute();
    }
}
