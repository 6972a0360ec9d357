/*
 * Reports a task's result of type T, or an error without details.
 */
package no.priteria.routeplanner.common.task;

public interface SimpleTaskCallback<T> {
    void onComplete(T result);
    void onError();
}
