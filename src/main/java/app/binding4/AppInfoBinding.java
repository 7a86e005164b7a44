/*
 * Holds typed references to the views of a card layout: five Material buttons, a linear layout and
 * a text view under a MaterialCardView root. The constructor is private, so the static bind method
 * is the only way to build an instance. bind searches the root's descendants by id in a fixed
 * order and either returns a binding with every field set or throws. Callers then read the public
 * final fields directly, and getRoot hands back the card for placing in a view tree.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

/**
 * Every field is final and set once, so a binding never holds only some of its views.
 */
public final class AppInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton contactUsButton;

  @NonNull
  public final MaterialButton privacyPolicyButton;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final MaterialButton termsButton;

  @NonNull
  public final MaterialButton versionButton;

  @NonNull
  public final LinearLayout preferencesLayout;

  @NonNull
  public final TextView versionText;

  /**
   * Called only from bind, after every lookup has succeeded, so no argument reaching here is null.
   */
  private AppInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton contactUsButton, @NonNull MaterialButton privacyPolicyButton,
      @NonNull MaterialButton shareButton, @NonNull MaterialButton termsButton,
      @NonNull MaterialButton versionButton, @NonNull LinearLayout preferencesLayout,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.contactUsButton = contactUsButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.shareButton = shareButton;
    this.termsButton = termsButton;
    this.versionButton = versionButton;
    this.preferencesLayout = preferencesLayout;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Looks up the seven children in the order written, and the first one not found decides the
   * error. With both the share and terms buttons absent, for example, the message names only the
   * share button's id. A root that is not a MaterialCardView gets past every lookup and then fails
   * the cast in the return with a ClassCastException.
   */
  @NonNull
  public static AppInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.btnContactUs;
      MaterialButton contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = ViewIds.btnPrivacyPolicy;
      MaterialButton privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = ViewIds.btnShare;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = ViewIds.btnTermsAndConditions;
      MaterialButton termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = ViewIds.btnVersion;
      MaterialButton versionButton = ViewBindings.findChildViewById(rootView, id);
      if (versionButton == null) {
        break missingId;
      }

      id = ViewIds.llMyAccountPreferences;
      LinearLayout preferencesLayout = ViewBindings.findChildViewById(rootView, id);
      if (preferencesLayout == null) {
        break missingId;
      }

      id = ViewIds.tvVersion;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      return new AppInfoBinding((MaterialCardView) rootView, contactUsButton, privacyPolicyButton,
          shareButton, termsButton, versionButton, preferencesLayout, versionText);
    }
    // Turns the numeric id into its resource name so the message is readable. getResourceName
    // itself throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
