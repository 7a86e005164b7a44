/*
 * Binds a settings card: four Material buttons, a linear layout grouping user options and a
 * notifications switch, all under a MaterialCardView root. bind looks them up in declaration
 * order. It either returns a binding with every field set or throws a NullPointerException naming
 * the first missing id. getRoot returns the card for placing in a view tree.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton darkModeButton;

  @NonNull
  public final MaterialButton myDetailsButton;

  @NonNull
  public final MaterialButton myPrivacyButton;

  @NonNull
  public final MaterialButton notificationsButton;

  @NonNull
  public final LinearLayout userOptionsLayout;

  /**
   * Typed as SwitchCompat, so the view with this id must be that class or a subclass. A view of
   * another type fails with ClassCastException when the generic result of findChildViewById is
   * assigned.
   */
  @NonNull
  public final SwitchCompat notificationsSwitch;

  private SettingsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton darkModeButton, @NonNull MaterialButton myDetailsButton,
      @NonNull MaterialButton myPrivacyButton, @NonNull MaterialButton notificationsButton,
      @NonNull LinearLayout userOptionsLayout, @NonNull SwitchCompat notificationsSwitch) {
    this.rootView = rootView;
    this.darkModeButton = darkModeButton;
    this.myDetailsButton = myDetailsButton;
    this.myPrivacyButton = myPrivacyButton;
    this.notificationsButton = notificationsButton;
    this.userOptionsLayout = userOptionsLayout;
    this.notificationsSwitch = notificationsSwitch;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Each step sets id before its lookup, so after a break id still holds the lookup that failed.
   * For instance, a layout lacking only the switch gets past five lookups and then reports the
   * switch's id.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.btnDarkMode;
      MaterialButton darkModeButton = ViewBindings.findChildViewById(rootView, id);
      if (darkModeButton == null) {
        break missingId;
      }

      id = ViewIds.btnMyDetails;
      MaterialButton myDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (myDetailsButton == null) {
        break missingId;
      }

      id = ViewIds.btnMyPrivacy;
      MaterialButton myPrivacyButton = ViewBindings.findChildViewById(rootView, id);
      if (myPrivacyButton == null) {
        break missingId;
      }

      id = ViewIds.btnNotifications;
      MaterialButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }

      id = ViewIds.llMyAccountUserOptions;
      LinearLayout userOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userOptionsLayout == null) {
        break missingId;
      }

      id = ViewIds.switchNotifications;
      SwitchCompat notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      // The cast assumes the root is a MaterialCardView; any other type throws ClassCastException
      // after all six lookups succeed.
      return new SettingsBinding((MaterialCardView) rootView, darkModeButton, myDetailsButton,
          myPrivacyButton, notificationsButton, userOptionsLayout, notificationsSwitch);
    }
    // Resolves the id to its package:type/entry resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
