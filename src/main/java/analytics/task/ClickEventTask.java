/*
 * Stores a click event's JSON in the shared TaskInput and forwards it to the registered partners
 * whose tag is in the task's tag set. When the stored JSON already equals this one, doInBackground
 * returns null, so partners are skipped and only the listener runs.
 */
package analytics.task;

import android.text.TextUtils;

import java.util.HashSet;

import jsonutil.JsonUtil;

import org.json.JSONObject;

import partner.Partner;

import registry.PartnerRegistry;

public class ClickEventTask extends TrackedTask {
    public ClickEventTask(BaseAsyncTask.TaskInput taskInput, HashSet<String> tags, JSONObject json, long createdAt) {
        super(taskInput, tags, json, createdAt);
    }

    private void dispatchClick(String payload) {
        PartnerRegistry registry = PartnerRegistry.getInstance();
        if (registry != null) {
            for (Partner partner : registry.getPartners()) {
                if (this.tags.contains(partner.getTag())) {
                    partner.getTracker().trackClick(payload, this.createdAt);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result marks a duplicate, so no partner sees the same click JSON twice in a row.
        if (!TextUtils.isEmpty(result)) {
            dispatchClick(result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(Object... params) {
        // Skip when the stored JSON already matches this one.
        if (JsonUtil.jsonEquals(this.json, this.taskInput.getJson())) {
            return null;
        }
        // Storing it here makes the next task with equal JSON return null.
        this.taskInput.setJson(this.json);
        return this.json.toString();
    }
}
