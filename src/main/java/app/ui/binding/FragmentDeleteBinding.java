/*
 * Binds a FrameLayout holding three included layouts: an error slot, a loading frame and the
 * delete dialog, each wrapped in its own binding from this package. bind looks up each container
 * by ID and immediately builds its sub-binding. Because of that, a sub-binding's own missing-child
 * exception can surface before the next container is checked. All three containers must be present
 * for an instance to be created.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.auth.resources.AuthIds;

public final class FragmentDeleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoConnectionBinding error;

  @NonNull
  public final RootFrameBinding loading;

  @NonNull
  public final DeleteDialogBinding mainContent;

  private FragmentDeleteBinding(@NonNull FrameLayout rootView, @NonNull NoConnectionBinding error,
      @NonNull RootFrameBinding loading, @NonNull DeleteDialogBinding mainContent) {
    this.rootView = rootView;
    this.error = error;
    this.loading = loading;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteBinding bind(@NonNull View rootView) {
    // Reassigned only right before each lookup, so after a null it still holds the failed ID. For
    // example, if error and loading are found but main content is not, it names
    // AuthIds.fragment_delete_main_content.
    int id;
    missingId: {
      id = AuthIds.fragment_delete_error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error != null) {
        // NoConnectionBinding.bind runs its own lookup and throws its own exception, naming
        // gevNoConnection, before loading is even looked up.
        NoConnectionBinding binding_error = NoConnectionBinding.bind(error);
        id = AuthIds.fragment_delete_loading;
        View loading = ViewBindings.findChildViewById(rootView, id);
        if (loading != null) {
          RootFrameBinding binding_loading = RootFrameBinding.bind(loading);
          id = AuthIds.fragment_delete_main_content;
          View mainContent = ViewBindings.findChildViewById(rootView, id);
          if (mainContent != null) {
            // DeleteDialogBinding.bind checks the dialog's children in its own order; the first
            // missing one throws from there, not from this method.
            DeleteDialogBinding binding_mainContent = DeleteDialogBinding.bind(mainContent);
            return new FragmentDeleteBinding((FrameLayout) rootView, binding_error, binding_loading, binding_mainContent);
          }
        }
      }
      // Reached by falling out of whichever nested if found a null view; the break sends control
      // to the error path below.
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
