/*
 * Declares tasks that expose an integer priority and can be compared with one another.
 */
package com.belrebex.minisinglesdk.threads.task;

public interface Prioritized extends Comparable<Prioritized> {

    int getPriority();
}
