/*
 * Binds a small dialog layout rooted in a ConstraintLayout, with a close button, an image view,
 * title and body text, and a separator. bind resolves the children by ID one after another. It
 * returns a populated binding only if every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.auth.resources.AuthIds;

public final class DeletedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton close;

  /**
   * An image view found under AuthIds.ivDeletedDialogCancelButton, separate from the close button;
   * both must be present for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView cancelButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final View separator;

  private DeletedDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton close,
      @NonNull AppCompatImageView cancelButton, @NonNull TextView text, @NonNull TextView title,
      @NonNull View separator) {
    this.rootView = rootView;
    this.close = close;
    this.cancelButton = cancelButton;
    this.text = text;
    this.title = title;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletedDialogBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so when one fails and control breaks out, id still holds
    // that failed ID.
    int id;
    missingId: {
      id = AuthIds.btnDeletedDialogClose;
      MaterialButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = AuthIds.ivDeletedDialogCancelButton;
      AppCompatImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AuthIds.tvDeletedDialogText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AuthIds.tvDeletedDialogTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AuthIds.viewDeletedSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new DeletedDialogBinding((ConstraintLayout) rootView, close, cancelButton, text,
          title, separator);
    }
    // If the ID has no resource name, getResourceName throws Resources.NotFoundException instead
    // of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
