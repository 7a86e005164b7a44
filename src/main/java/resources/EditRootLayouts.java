/*
 * Static fields holding the R.layout ids of the edit screens and their list rows, assigned at
 * class initialisation.
 */
package resources;

import com.solrodor.news.R;

/**
 * Layouts of the edit screens, read by their bindings and fragments.
 */
public final class EditRootLayouts {
    /**
     * The add list has a header row and an item row.
     */
    public static int add_topic_header_item = R.layout.add_topic_header_item;
    public static int add_topic_item = R.layout.add_topic_item;
    public static int fragment_add_topics = R.layout.fragment_add_topics;
    public static int fragment_edit_root = R.layout.fragment_edit_root;
    public static int fragment_manage_topics = R.layout.fragment_manage_topics;
    public static int manage_topic_item = R.layout.manage_topic_item;
}
