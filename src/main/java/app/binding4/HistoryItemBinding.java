/*
 * Binds one row of a history list: a ConstraintLayout holding a remove image button and two text
 * views. inflate builds the row from its layout and then goes through bind. bind finds the three
 * children by id and throws, naming the first one missing. Either way the caller gets a binding
 * whose fields are all non-null.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.player3.ViewIds;

public final class HistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final TextView titleText;

  private HistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton removeButton,
      @NonNull TextView urlText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.removeButton = removeButton;
    this.urlText = urlText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachment off, so the parent supplies layout params without the row being added
   * yet. The method then adds the row itself when attachToParent is true. That case needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.jaltevio.myaccount.R.layout.history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.history_item_remove_Button;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = ViewIds.history_item_url_TextView;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = ViewIds.history_item_url_title_TextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the row layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new HistoryItemBinding((ConstraintLayout) rootView, removeButton, urlText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
