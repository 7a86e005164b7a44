/*
 * Holds typed references to the views of the add-topic header item layout, which are a FrameLayout
 * root and one TextView. inflate builds the view tree and hands it to bind, which looks up the
 * TextView by id and either returns a binding or throws a NullPointerException naming the missing
 * id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.EditRootIds;
import resources.EditRootLayouts;

public final class AddTopicHeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lblAddHeaderItemName;

  private AddTopicHeaderItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView lblAddHeaderItemName) {
    this.rootView = rootView;
    this.lblAddHeaderItemName = lblAddHeaderItemName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTopicHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. Any attaching happens next
    // through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(EditRootLayouts.add_topic_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTopicHeaderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      id = EditRootIds.lblAddHeaderItemName;
      TextView lblAddHeaderItemName = ViewBindings.findChildViewById(rootView, id);
      if (lblAddHeaderItemName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of any other type fails with a
      // ClassCastException.
      return new AddTopicHeaderItemBinding((FrameLayout) rootView, lblAddHeaderItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
