/*
 * Called when a task ends, telling whether more can be loaded.
 */
package no.priteria.routeplanner.common.task;

public interface TaskCallback {
    void onTaskFinished(boolean canLoadMore);
}
