/*
 * Binds the web error layout, a ConstraintLayout root holding a refresh button, an error icon and
 * a message text, to typed fields. bind looks up the three children by id in that order and throws
 * a NullPointerException naming the first one not found; there is no inflate helper, so callers
 * bind a view they already have.
 */
package app.article.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources.ViewIds;

/** A view binding class for the web error layout */
public final class WebErrorBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /** The refresh button */
  @NonNull public final MaterialButton btnWebErrorRefresh;

  /** The error icon */
  @NonNull public final AppCompatImageView ivWebError;

  /** The error message text */
  @NonNull public final TextView tvWebError;

  private WebErrorBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWebErrorRefresh,
      @NonNull AppCompatImageView ivWebError,
      @NonNull TextView tvWebError) {
    this.rootView = rootView;
    this.btnWebErrorRefresh = btnWebErrorRefresh;
    this.ivWebError = ivWebError;
    this.tvWebError = tvWebError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId:
    {
      id = ViewIds.btnWebErrorRefresh;
      MaterialButton btnWebErrorRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnWebErrorRefresh == null) {
        break missingId;
      }

      id = ViewIds.ivWebError;
      AppCompatImageView ivWebError = ViewBindings.findChildViewById(rootView, id);
      if (ivWebError == null) {
        break missingId;
      }

      id = ViewIds.tvWebError;
      TextView tvWebError = ViewBindings.findChildViewById(rootView, id);
      if (tvWebError == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a missing child is reported before
      // a wrong root type would raise ClassCastException.
      return new WebErrorBinding(
          (ConstraintLayout) rootView, btnWebErrorRefresh, ivWebError, tvWebError);
    }
    // id is left at the failing lookup, for example tvWebError when the button and icon were both
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
