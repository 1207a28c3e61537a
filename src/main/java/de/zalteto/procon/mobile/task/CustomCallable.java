package de.zalteto.procon.mobile.task;

import java.util.concurrent.Callable;

/**
 * Callable with hooks that run before and after the task itself.
 */
public interface CustomCallable<R> extends Callable<R> {
    /**
     * will be executed before the task will be executed
     */
    void onBeforeTaskExecution();

    /**
     * will be executed after task execution is finished
     *
     * @param result result of the task execution
     */
    void onAfterTaskExecution(R result);
}
