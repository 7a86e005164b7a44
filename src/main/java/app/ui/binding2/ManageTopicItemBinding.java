/*
 * Holds typed references to the manage-topic row layout: a ConstraintLayout root, an ImageView and
 * a name TextView. inflate builds the tree and calls bind, which finds the two children by id and
 * returns the binding. If a child cannot be found, bind throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.EditRootIds;
import resources.EditRootLayouts;

public final class ManageTopicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnManageTopicDelete;

  @NonNull
  public final TextView lblManageTopicName;

  private ManageTopicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnManageTopicDelete, @NonNull TextView lblManageTopicName) {
    this.rootView = rootView;
    this.btnManageTopicDelete = btnManageTopicDelete;
    this.lblManageTopicName = lblManageTopicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the layout root itself is returned. When attachToParent
    // is true, the addView below attaches it, and parent must then be non-null.
    View root = inflater.inflate(EditRootLayouts.manage_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageTopicItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      id = EditRootIds.btnManageTopicDelete;
      ImageView btnManageTopicDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnManageTopicDelete == null) {
        break missingId;
      }

      // This is reached only when the ImageView was found. The id variable now holds this label's
      // id, so a failure here reports the label rather than the ImageView.
      id = EditRootIds.lblManageTopicName;
      TextView lblManageTopicName = ViewBindings.findChildViewById(rootView, id);
      if (lblManageTopicName == null) {
        break missingId;
      }

      return new ManageTopicItemBinding((ConstraintLayout) rootView, btnManageTopicDelete,
          lblManageTopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
