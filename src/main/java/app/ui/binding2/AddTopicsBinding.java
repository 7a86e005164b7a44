/*
 * Holds typed references to the add-topics screen: a FrameLayout root, a RecyclerView, and an
 * empty-state LinearLayout with title and body labels. There is no inflate here; bind takes a root
 * that is already built and looks up four children by id in order. It throws a
 * NullPointerException naming the first id that is absent, and the container field is the root
 * itself rather than a child.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.EditRootIds;

public final class AddTopicsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView lblAddTopicsEmptyBody;

  @NonNull
  public final TextView lblAddTopicsEmptyTitle;

  @NonNull
  public final LinearLayout llAddTopicEmpty;

  @NonNull
  public final RecyclerView rvAddTopics;

  private AddTopicsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView lblAddTopicsEmptyBody, @NonNull TextView lblAddTopicsEmptyTitle,
      @NonNull LinearLayout llAddTopicEmpty, @NonNull RecyclerView rvAddTopics) {
    this.rootView = rootView;
    this.container = container;
    this.lblAddTopicsEmptyBody = lblAddTopicsEmptyBody;
    this.lblAddTopicsEmptyTitle = lblAddTopicsEmptyTitle;
    this.llAddTopicEmpty = llAddTopicEmpty;
    this.rvAddTopics = rvAddTopics;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTopicsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      // container is only the root recast, so it needs no lookup or null check and can never be
      // reported missing. A root that is not a FrameLayout throws a ClassCastException here,
      // before any lookup runs.
      FrameLayout container = (FrameLayout) rootView;

      // Lookups run body, title, empty layout, then list. If several are absent, only the first in
      // this order appears in the error.
      id = EditRootIds.lblAddTopicsEmptyBody;
      TextView lblAddTopicsEmptyBody = ViewBindings.findChildViewById(rootView, id);
      if (lblAddTopicsEmptyBody == null) {
        break missingId;
      }

      id = EditRootIds.lblAddTopicsEmptyTitle;
      TextView lblAddTopicsEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblAddTopicsEmptyTitle == null) {
        break missingId;
      }

      id = EditRootIds.llAddTopicEmpty;
      LinearLayout llAddTopicEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llAddTopicEmpty == null) {
        break missingId;
      }

      id = EditRootIds.rvAddTopics;
      RecyclerView rvAddTopics = ViewBindings.findChildViewById(rootView, id);
      if (rvAddTopics == null) {
        break missingId;
      }

      return new AddTopicsBinding((FrameLayout) rootView, container, lblAddTopicsEmptyBody,
          lblAddTopicsEmptyTitle, llAddTopicEmpty, rvAddTopics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
