package com.belrebex.component.callback.base;

/** A callback for work with no result to hand on: each step is optional to override. */
public abstract class SimpleCallback {

    public void onSuccess() {
    }

    public void onError(int code, String message) {
    }

    /** Called last, after onSuccess or onError. */
    public void onComplete() {
    }
}
