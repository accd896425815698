/*
 * Lifecycle notifications for a task: start, finish, cancellation, a result or a thrown exception.
 */
package com.belrebex.minisinglesdk.threads.task;

public interface TaskCallback {

    void onStart();

    void onFinish();

    void onCancel();

    void onResult(Object result);

    void onException(Throwable throwable);


}
