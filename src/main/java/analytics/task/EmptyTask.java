/*
 * Clears the shared TaskInput JSON in the background and returns no result, so only the listener
 * is notified.
 */
package analytics.task;

public class EmptyTask extends BaseAsyncTask {

    public EmptyTask(TaskInput taskInput) {
        super(taskInput);
    }

    @Override
    protected String doInBackground(Object... params) {
        this.taskInput.setJson(null);
        return null;
    }
}
