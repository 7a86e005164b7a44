/*
 * Static fields mirror the R.id values of the edit screens and are assigned when the class is
 * first initialised, so reading one gives the same id as R.id.
 */
package resources;

import com.solrodor.news.R;

/**
 * View and action ids of the edit screens (root, manage and add topics), read by their bindings
 * and fragments. The code holds no numbers for them, so they take aapt's.
 */
public final class EditRootIds {
    /**
     * Navigation action ids: close the edit root and move to the add or manage topics screens.
     */
    public static int actionEditRootClose = R.id.actionEditRootClose;
    public static int actionToAddTopics = R.id.actionToAddTopics;
    public static int actionToManageTopics = R.id.actionToManageTopics;
    /**
     * Buttons of the edit root and the delete button of a managed topic row.
     */
    public static int btnEditRootAddTopics = R.id.btnEditRootAddTopics;
    public static int btnEditRootManageTopics = R.id.btnEditRootManageTopics;
    public static int btnManageTopicDelete = R.id.btnManageTopicDelete;
    public static int chAddTopicItem = R.id.chAddTopicItem;
    /**
     * The remaining fields are view ids of the edit root, add topics and manage topics layouts,
     * each named by its view.
     */
    public static int fcvEditRoot = R.id.fcvEditRoot;
    public static int lblAddHeaderItemName = R.id.lblAddHeaderItemName;
    public static int lblAddTopicName = R.id.lblAddTopicName;
    public static int lblAddTopicsEmptyBody = R.id.lblAddTopicsEmptyBody;
    public static int lblAddTopicsEmptyTitle = R.id.lblAddTopicsEmptyTitle;
    public static int lblManageTopicName = R.id.lblManageTopicName;
    public static int lblManageTopicsEmptyBody = R.id.lblManageTopicsEmptyBody;
    public static int llAddTopicEmpty = R.id.llAddTopicEmpty;
    public static int mbtgEditRoot = R.id.mbtgEditRoot;
    public static int rvAddTopics = R.id.rvAddTopics;
    public static int rvManageTopics = R.id.rvManageTopics;
    public static int tbEditRoot = R.id.tbEditRoot;
}
