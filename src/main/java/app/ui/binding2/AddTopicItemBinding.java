/*
 * Holds typed references to the add-topic row layout: its ConstraintLayout root, a
 * MaterialCheckBox and a name TextView. inflate creates the tree and passes it to bind. bind finds
 * the two children by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;

import resources.EditRootIds;
import resources.EditRootLayouts;

public final class AddTopicItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView lblAddTopicName;

  private AddTopicItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull TextView lblAddTopicName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.lblAddTopicName = lblAddTopicName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the layout root comes back. The optional
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(EditRootLayouts.add_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTopicItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which goes into the error below.
    int id;
    missingId: {
      id = EditRootIds.chAddTopicItem;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The checkbox is checked first, so when both views are absent the error reports the
      // checkbox id.
      id = EditRootIds.lblAddTopicName;
      TextView lblAddTopicName = ViewBindings.findChildViewById(rootView, id);
      if (lblAddTopicName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, even after both
      // lookups have succeeded.
      return new AddTopicItemBinding((ConstraintLayout) rootView, checkBox, lblAddTopicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
