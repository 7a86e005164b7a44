/*
 * Runs BaseAsyncTasks one at a time in the order they were enqueued. enqueue makes the queue the
 * task's listener, and each finished task's onPostExecute calls onTaskFinished, which starts the
 * next pending task on a one-thread executor. A null running field means no task is in flight,
 * which is how enqueue knows to start work at once.
 */
package analytics.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements BaseAsyncTask.TaskListener {

    private final ArrayDeque<BaseAsyncTask> pending;
    private BaseAsyncTask running;
    private final BlockingQueue<Runnable> queue;
    private final ThreadPoolExecutor executor;

    public TaskQueue() {
        ArrayDeque <BaseAsyncTask> arrayDeque = new ArrayDeque <BaseAsyncTask> ();
        pending = arrayDeque;
        running = null;
        BlockingQueue <Runnable> queue = new LinkedBlockingQueue <> ();
        this.queue = queue;
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    }

    /**
     * Sets running to the polled task, or to null when pending is empty, so a later enqueue starts
     * immediately.
     */
    private void runNext() {
        BaseAsyncTask pop = pending.poll();
        running = pop;
        if (pop != null) {
            pop.executeOn(executor);
        }
    }

    @Override
    public void onTaskFinished(BaseAsyncTask task) {
        running = null;
        runNext();
    }

    public void enqueue(BaseAsyncTask task) {
        // Set before the task can start, otherwise its completion would never advance the queue.
        task.setListener(this);
        pending.add(task);
        if (running == null) {
            runNext();
        }
    }
}
