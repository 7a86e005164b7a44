/*
 * Holds typed references to the views of a layout whose root is a NestedScrollView: a few buttons,
 * a logo, an email text and a rounded-top area that has its own sub-binding. The constructor is
 * private, so every instance comes from the static bind method. bind looks up each child by ID in
 * a fixed order. It returns a fully populated instance, or throws a NullPointerException naming
 * the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.auth.resources.AuthIds;
import common.RoundedTopBinding;

public final class AccountCreatedBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton done;

  @NonNull
  public final MaterialButton resend;

  @NonNull
  public final Button startAgain;

  @NonNull
  public final ImageView logo;

  /**
   * This is the same object as rootView, because bind assigns the cast root here rather than
   * searching for a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView email;

  /**
   * Holds the sub-binding built from the included rounded-top view, not that view itself.
   */
  @NonNull
  public final RoundedTopBinding roundedTop;

  private AccountCreatedBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton done, @NonNull MaterialButton resend, @NonNull Button startAgain,
      @NonNull ImageView logo, @NonNull NestedScrollView scrollView, @NonNull TextView email,
      @NonNull RoundedTopBinding roundedTop) {
    this.rootView = rootView;
    this.done = done;
    this.resend = resend;
    this.startAgain = startAgain;
    this.logo = logo;
    this.scrollView = scrollView;
    this.email = email;
    this.roundedTop = roundedTop;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreatedBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break the message below names exactly the
    // lookup that returned null.
    int id;
    missingId: {
      id = AuthIds.btnDone;
      MaterialButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = AuthIds.btnResend;
      MaterialButton resend = ViewBindings.findChildViewById(rootView, id);
      if (resend == null) {
        break missingId;
      }

      id = AuthIds.btnStartAgain;
      Button startAgain = ViewBindings.findChildViewById(rootView, id);
      if (startAgain == null) {
        break missingId;
      }

      id = AuthIds.ivLoginLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast instead of looked up, and this does not change id. A root that is not a
      // NestedScrollView fails here with ClassCastException rather than with the missing-ID
      // exception.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = AuthIds.tvEmail;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = AuthIds.viewAccountCreatedRoundedTop;
      View viewAccountCreatedRoundedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewAccountCreatedRoundedTop == null) {
        break missingId;
      }
      // Runs only after the container view was found; any exception RoundedTopBinding.bind throws
      // passes straight out of this method.
      RoundedTopBinding roundedTop = RoundedTopBinding.bind(viewAccountCreatedRoundedTop);

      return new AccountCreatedBinding((NestedScrollView) rootView, done, resend, startAgain, logo,
          scrollView, email, roundedTop);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name; for example, a missing done button reports the name behind
    // AuthIds.btnDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
