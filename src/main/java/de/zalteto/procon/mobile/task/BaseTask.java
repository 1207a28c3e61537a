package de.zalteto.procon.mobile.task;

/**
 * Base class of the tasks run by {@link TaskRunner}. Both hooks do nothing by default, so a task
 * only has to implement call().
 *
 * @param <R> type of the task's result
 */
public abstract class BaseTask<R> implements CustomCallable<R> {

    @Override
    public void onBeforeTaskExecution() {
    }

    @Override
    public void onAfterTaskExecution(R result) {
    }
}
