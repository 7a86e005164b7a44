/*
 * Sends a view event's JSON to each partner in the PartnerRegistry whose tag is in the task's tag
 * set, along with the task's creation time. doInBackground only serializes the JSON; it neither
 * compares nor stores it in TaskInput, so dispatch is attempted for every view event.
 */
package analytics.task;

import java.util.HashSet;

import org.json.JSONObject;

import partner.Partner;

import registry.PartnerRegistry;

public class ViewEventTask extends TrackedTask {
    public ViewEventTask(BaseAsyncTask.TaskInput taskInput, HashSet <String> tags, JSONObject json, long createdAt) {
        super(taskInput, tags, json, createdAt);
    }

    private void dispatchEvent(String payload) {
        PartnerRegistry registry = PartnerRegistry.getInstance();
        if (registry != null) {
            for (Partner partner : registry.getPartners()) {
                if (this.tags.contains(partner.getTag())) {
                    partner.getTracker().trackView(payload, this.createdAt);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dispatchEvent(result);
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... params) {
        return this.json.toString();
    }
}
