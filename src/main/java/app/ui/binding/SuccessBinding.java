/*
 * Binds a LinearLayout-rooted layout with a done button, a title and a text. bind finds the
 * children by ID in order. At the first one missing, it throws a NullPointerException naming that
 * ID.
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

public final class SuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under AuthIds.btnDone, the same ID AccountCreatedBinding uses. Lookups are confined to
   * the given root, so each binding finds the button in its own layout.
   */
  @NonNull
  public final Button done;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private SuccessBinding(@NonNull LinearLayout rootView, @NonNull Button done,
      @NonNull LinearLayout layout, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.done = done;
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
  public static SuccessBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it naming the view that was missing.
    int id;
    missingId: {
      id = AuthIds.btnDone;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // The root itself is cast and stored; a root that is not a LinearLayout throws
      // ClassCastException here, with id left at AuthIds.btnDone.
      LinearLayout layout = (LinearLayout) rootView;

      id = AuthIds.tvSuccessText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AuthIds.tvSuccessTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SuccessBinding((LinearLayout) rootView, done, layout, text, title);
    }
    // Only reached through a break; an ID without a resource name makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
