package de.zalteto.procon.mobile.task;

import android.os.Handler;
import android.os.Looper;

import de.zalteto.procon.mobile.io.ProconLogger;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link CustomCallable}s: onBeforeTaskExecution on the main thread, call() on a background
 * thread and onAfterTaskExecution with its result on the main thread again. The tasks of one runner
 * run one after another in the order they were handed in.
 */
public class TaskRunner {

    /**
     * Threads shared by all runners. They are created when needed and end when idle.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    private Runnable activeTask;

    /**
     * Starts the task. Called on the main thread, onBeforeTaskExecution runs at once; from any other
     * thread it is posted to the main thread and the task is queued after it.
     *
     * @param task the task to run
     */
    public <R> void executeAsync(final CustomCallable<R> task) {
        Runnable start = () -> {
            task.onBeforeTaskExecution();
            enqueue(() -> {
                final R result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    // No result exists, so onAfterTaskExecution is not called.
                    ProconLogger.logError(e, TaskRunner.class.getName());
                    return;
                }
                handler.post(() -> task.onAfterTaskExecution(result));
            });
        };
        if (Looper.getMainLooper().isCurrentThread()) {
            start.run();
        } else {
            handler.post(start);
        }
    }

    private synchronized void enqueue(final Runnable runnable) {
        tasks.offer(() -> {
            try {
                runnable.run();
            } finally {
                scheduleNext();
            }
        });
        if (activeTask == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        activeTask = tasks.poll();
        if (activeTask != null) {
            EXECUTOR.execute(activeTask);
        }
    }
}
