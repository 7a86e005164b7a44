/*
 * Binds a FrameLayout root holding a single GeneralErrorView under AuthIds.gevNoConnection. bind
 * returns the binding or throws naming that ID; FragmentDeleteBinding uses it for its error slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import app.auth.resources.AuthIds;

public final class NoConnectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GeneralErrorView noConnection;

  private NoConnectionBinding(@NonNull FrameLayout rootView,
      @NonNull GeneralErrorView noConnection) {
    this.rootView = rootView;
    this.noConnection = noConnection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionBinding bind(@NonNull View rootView) {
    // With only one lookup, a failure always leaves id as AuthIds.gevNoConnection.
    int id;
    missingId: {
      id = AuthIds.gevNoConnection;
      GeneralErrorView noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a wrong root type gives ClassCastException rather than
      // the missing-ID message.
      return new NoConnectionBinding((FrameLayout) rootView, noConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
