/*
 * Base for tasks that carry a JSON event, a set of partner tags and a creation time, shared by the
 * view and click tasks.
 */
package analytics.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class TrackedTask extends BaseAsyncTask {
    protected final HashSet<String> tags;
    protected final JSONObject json;
    protected final long createdAt;

    public TrackedTask(BaseAsyncTask.TaskInput taskInput, HashSet<String> tags, JSONObject json, long createdAt) {
        super(taskInput);
        // Copies the tags so later changes to the caller's set do not change which partners
        // receive this event.
        this.tags = new HashSet<>(tags);
        this.json = json;
        this.createdAt = createdAt;
    }
}
