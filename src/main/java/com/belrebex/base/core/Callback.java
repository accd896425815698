package com.belrebex.base.core;

/**
 * Callback run when something finishes, either without a value (call()) or with one of type T
 * (call(T)). call() is the single abstract method, so a lambda implements it; call(T) does
 * nothing unless overridden.
 */
public interface Callback<T> {
    void call();

    default void call(T data) {
    }
}
