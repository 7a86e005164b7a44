/*
 * Defines an Android AsyncTask that reads and writes a shared JSON holder through TaskInput and
 * reports completion to one optional listener. Subclasses supply doInBackground, onPostExecute
 * then calls the listener on the main thread, and executeOn starts the task on a given executor
 * with no parameters.
 */
package analytics.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseAsyncTask extends AsyncTask <Object, Void, String> {
    protected final TaskInput taskInput;
    private TaskListener listener;
    public void setListener(TaskListener taskListener) {
        this.listener = taskListener;
    }

    public interface TaskInput {
        JSONObject getJson();

        void setJson(JSONObject json);
    }

    public interface TaskListener {
        void onTaskFinished(BaseAsyncTask task);
    }

    public BaseAsyncTask(TaskInput taskInput) {
        this.taskInput = taskInput;
    }

    @Override
    protected void onPostExecute(String result) {
        // Read once into a local so the null check and the call use the same reference.
        TaskListener taskListener = this.listener;
        if (taskListener != null) {
            taskListener.onTaskFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        executeOnExecutor(threadPoolExecutor, new Object[0]);
    }
}
