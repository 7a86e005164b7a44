/*
 * Binds a dialog layout rooted in a LinearLayout, with left and right buttons, a title and a text.
 * bind finds the children in order. At the first one that is absent, it throws a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.auth.resources.AuthIds;

public final class ErrorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button left;

  @NonNull
  public final Button right;

  /**
   * Same instance as rootView: bind fills it with the cast root, not a child lookup.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ErrorDialogBinding(@NonNull LinearLayout rootView, @NonNull Button left,
      @NonNull Button right, @NonNull LinearLayout layout, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.left = left;
    this.right = right;
    this.layout = layout;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorDialogBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it names the view that was not found, for
    // example AuthIds.tvErrorText if only the text is absent.
    int id;
    missingId: {
      id = AuthIds.btnErrorLeft;
      Button left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = AuthIds.btnErrorRight;
      Button right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // The cast leaves id unchanged. If the root is not a LinearLayout, a ClassCastException
      // escapes here instead of the missing-ID message.
      LinearLayout layout = (LinearLayout) rootView;

      id = AuthIds.tvErrorText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AuthIds.tvErrorTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again here, so rootView and layout refer to one object.
      return new ErrorDialogBinding((LinearLayout) rootView, left, right, layout, text, title);
    }
    // Reached only after a failed lookup; the resource name replaces the raw integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
