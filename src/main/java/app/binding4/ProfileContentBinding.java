/*
 * Binds the scrolling body of a profile screen: a delete button and five ProfileEntryView rows
 * under a NestedScrollView root. bind checks the six children in order and throws on the first one
 * missing. The root is stored twice: as the private rootView returned by getRoot, and as the
 * public container field. ProfileFragmentBinding finds this view by id and passes it to bind, so
 * any error raised here surfaces from that call.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.myaccount.ui.profile.view.ProfileEntryView;

import app.player3.ViewIds;

public final class ProfileContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final ProfileEntryView emailEntry;

  @NonNull
  public final ProfileEntryView firstNameEntry;

  @NonNull
  public final ProfileEntryView lastNameEntry;

  @NonNull
  public final ProfileEntryView passwordEntry;

  @NonNull
  public final ProfileEntryView usernameEntry;

  /**
   * The same object as rootView, reachable as a public field as well as through getRoot.
   */
  @NonNull
  public final NestedScrollView container;

  private ProfileContentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton deleteButton, @NonNull ProfileEntryView emailEntry,
      @NonNull ProfileEntryView firstNameEntry, @NonNull ProfileEntryView lastNameEntry,
      @NonNull ProfileEntryView passwordEntry, @NonNull ProfileEntryView usernameEntry,
      @NonNull NestedScrollView container) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.emailEntry = emailEntry;
    this.firstNameEntry = firstNameEntry;
    this.lastNameEntry = lastNameEntry;
    this.passwordEntry = passwordEntry;
    this.usernameEntry = usernameEntry;
    this.container = container;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Runs six lookups, in the order the fields are declared. If the email and password entries are
   * both absent, only the email entry's id is reported.
   */
  @NonNull
  public static ProfileContentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.btnDeleteProfile;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.pevEmail;
      ProfileEntryView emailEntry = ViewBindings.findChildViewById(rootView, id);
      if (emailEntry == null) {
        break missingId;
      }

      id = ViewIds.pevFirstName;
      ProfileEntryView firstNameEntry = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEntry == null) {
        break missingId;
      }

      id = ViewIds.pevLastName;
      ProfileEntryView lastNameEntry = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEntry == null) {
        break missingId;
      }

      id = ViewIds.pevPassword;
      ProfileEntryView passwordEntry = ViewBindings.findChildViewById(rootView, id);
      if (passwordEntry == null) {
        break missingId;
      }

      id = ViewIds.pevUsername;
      ProfileEntryView usernameEntry = ViewBindings.findChildViewById(rootView, id);
      if (usernameEntry == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type throws ClassCastException
      // only when all six children were present.
      NestedScrollView container = (NestedScrollView) rootView;

      return new ProfileContentBinding((NestedScrollView) rootView, deleteButton, emailEntry,
          firstNameEntry, lastNameEntry, passwordEntry, usernameEntry, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
