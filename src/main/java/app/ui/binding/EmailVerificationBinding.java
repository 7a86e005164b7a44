/*
 * Wraps a NestedScrollView-rooted layout that hosts a FragmentContainerView and a rounded-top area
 * with its own sub-binding. bind needs both children: it returns a binding when both are found,
 * and otherwise throws a NullPointerException naming whichever ID failed first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.auth.resources.AuthIds;
import common.RoundedTopBinding;

public final class EmailVerificationBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Only the container view is bound; nothing here adds or reads a fragment inside it.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final RoundedTopBinding roundedTop;

  private EmailVerificationBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentContainerView container, @NonNull RoundedTopBinding roundedTop) {
    this.rootView = rootView;
    this.container = container;
    this.roundedTop = roundedTop;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerificationBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break leaves it naming the missing view.
    int id;
    missingId: {
      id = AuthIds.fcvEmailVerificationFragment;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AuthIds.viewEmailVerificationRoundedTop;
      View viewEmailVerificationRoundedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewEmailVerificationRoundedTop == null) {
        break missingId;
      }
      // Built only once its container view is known to exist; exceptions from
      // RoundedTopBinding.bind pass straight through.
      RoundedTopBinding roundedTop = RoundedTopBinding.bind(viewEmailVerificationRoundedTop);

      // The root is cast after both lookups succeed, so a wrong root type shows up as
      // ClassCastException rather than a missing ID.
      return new EmailVerificationBinding((NestedScrollView) rootView, container, roundedTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
