/*
 * Checks TaskRunner's order and threading by recording, in a shared list, what each BaseTask hook
 * and call() did and on which thread, then waiting for an expected number of events.
 */
package de.zalteto.procon.mobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /**
     * Synchronized, because events are added from both the main thread and the background thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Hooks on the main thread, call() in the background, and the second task starts only after
     * the first one's call() ended.
     */
    @Test
    public void runsHooksOnMainThreadAndTasksOneAfterAnother() throws Exception {
        TaskRunner runner = new TaskRunner();
        // Task "a" sleeps 300 ms, so if both tasks ran in parallel, "call b" would come before
        // "end a".
        runner.executeAsync(new RecordingTask("a", 300));
        runner.executeAsync(new RecordingTask("b", 0));
        // Two tasks with four events each (before, call, end and after) give 8 events.
        waitForEvents(8);

        assertTrue(events.containsAll(List.of("before a main", "call a background", "after a main",
                "before b main", "call b background", "after b main")));
        assertTrue(events.indexOf("before a main") < events.indexOf("call a background"));
        // Shows that the runner waits for a's call() to end before it starts b's.
        assertTrue(events.indexOf("end a") < events.indexOf("call b background"));
        // The after hook runs only once call() has returned.
        assertTrue(events.indexOf("end a") < events.indexOf("after a main"));
    }

    /**
     * A throwing call() gets no onAfterTaskExecution, and the runner goes on with the next task.
     */
    @Test
    public void failingCallSkipsAfterHook() throws Exception {
        TaskRunner runner = new TaskRunner();
        // Overrides call() so that it throws before recording anything.
        runner.executeAsync(new RecordingTask("a", 0) {
            @Override
            public String call() {
                throw new IllegalStateException("failed");
            }
        });
        runner.executeAsync(new RecordingTask("b", 0));
        // Task "a" adds only its before event and task "b" adds four, which gives 5.
        waitForEvents(5);

        // An exact list, so any after event for "a" would fail the test.
        assertEquals(List.of("before a main", "before b main", "call b background", "end b", "after b main"), events);
    }

    private void waitForEvents(int count) throws InterruptedException {
        // Waits for at most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper
        // so that hooks posted to it can run.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The message shows the recorded events when the count is wrong.
        assertEquals(events.toString(), count, events.size());
    }

    private class RecordingTask extends BaseTask<String> {
        private final String name;
        private final long duration;

        RecordingTask(String name, long duration) {
            this.name = name;
            this.duration = duration;
        }

        private String thread() {
            // Tells the main thread apart from any other thread by checking the main Looper.
            return Looper.getMainLooper().isCurrentThread() ? "main" : "background";
        }

        @Override
        public void onBeforeTaskExecution() {
            events.add("before " + name + " " + thread());
        }

        @Override
        public String call() throws Exception {
            events.add("call " + name + " " + thread());
            // A duration of 0 keeps b's call() short.
            Thread.sleep(duration);
            events.add("end " + name);
            return name;
        }

        @Override
        public void onAfterTaskExecution(String result) {
            events.add("after " + result + " " + thread());
        }
    }
}
