/*
 * Holds typed references to the manage-topics screen: a FrameLayout root with a RecyclerView list
 * and an empty-state body label. bind takes a root that is already built and looks up the label,
 * then the list, by id. It throws a NullPointerException naming the first one missing, and
 * container is the root itself.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.EditRootIds;

public final class ManageTopicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView lblManageTopicsEmptyBody;

  @NonNull
  public final RecyclerView rvManageTopics;

  private ManageTopicsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView lblManageTopicsEmptyBody, @NonNull RecyclerView rvManageTopics) {
    this.rootView = rootView;
    this.container = container;
    this.lblManageTopicsEmptyBody = lblManageTopicsEmptyBody;
    this.rvManageTopics = rvManageTopics;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageTopicsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      // Recasting the root gives container without a lookup, so it cannot be missing. A root that
      // is not a FrameLayout fails here with a ClassCastException before either lookup runs.
      FrameLayout container = (FrameLayout) rootView;

      id = EditRootIds.lblManageTopicsEmptyBody;
      TextView lblManageTopicsEmptyBody = ViewBindings.findChildViewById(rootView, id);
      if (lblManageTopicsEmptyBody == null) {
        break missingId;
      }

      id = EditRootIds.rvManageTopics;
      RecyclerView rvManageTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvManageTopics == null) {
        break missingId;
      }

      return new ManageTopicsBinding((FrameLayout) rootView, container, lblManageTopicsEmptyBody,
          rvManageTopics);
    }
    // The message is the fixed prefix followed by the resolved resource name of whichever id was
    // being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
