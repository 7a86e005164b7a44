/*
 * Gives typed access to a dialog layout rooted in a ConstraintLayout, holding two buttons, two
 * image views, three texts and a separator. bind resolves each child by ID in declaration order.
 * It returns a binding with all of them set, or throws a NullPointerException naming the first ID
 * not found. Every instance comes from bind because the constructor is private.
 * FragmentDeleteBinding calls this bind for its main-content child.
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

public final class DeleteDialogBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, so callers get the concrete layout type
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final AppCompatImageView cancelIcon;

  @NonNull
  public final AppCompatImageView warningIcon;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView warning;

  /**
   * Typed as plain View; bind only requires that a view with this ID exists and assumes no
   * widget-specific API.
   */
  @NonNull
  public final View separator;

  private DeleteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancel, @NonNull MaterialButton delete,
      @NonNull AppCompatImageView cancelIcon, @NonNull AppCompatImageView warningIcon,
      @NonNull TextView text, @NonNull TextView title, @NonNull TextView warning,
      @NonNull View separator) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.cancelIcon = cancelIcon;
    this.warningIcon = warningIcon;
    this.text = text;
    this.title = title;
    this.warning = warning;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteDialogBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so a break leaves it pointing at the missing
    // view.
    int id;
    missingId: {
      // Lookups stop at the first null, so when several views are missing only the earliest in
      // this sequence is reported.
      id = AuthIds.btnDeleteDialogCancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = AuthIds.btnDeleteDialogDelete;
      MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = AuthIds.ivDeleteDialogCancelButton;
      AppCompatImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = AuthIds.ivWarningDialog;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = AuthIds.tvDeleteDialogText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AuthIds.tvDeleteDialogTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AuthIds.tvDeleteDialogWarning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      id = AuthIds.viewDeleteSeparator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new DeleteDialogBinding((ConstraintLayout) rootView, cancel, delete, cancelIcon,
          warningIcon, text, title, warning, separator);
    }
    // Turns the integer ID into its resource name for the message; an ID with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
