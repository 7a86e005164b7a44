/*
 * Gives typed access to the views of an authentication entry layout rooted in a NestedScrollView,
 * so callers reach buttons, texts, the tab strip and its pager without doing their own lookups.
 * bind is the only way to build an instance. It walks the children in a fixed order and stops at
 * the first lookup that returns null, throwing an exception that names that ID. Otherwise it hands
 * every found view to the private constructor. The rounded-top area is wrapped in its own
 * sub-binding, which is built partway through the walk.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.auth.resources.AuthIds;
import common.RoundedTopBinding;

public final class AuthEntryBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton facebookLogin;

  @NonNull
  public final MaterialButton googleLogin;

  @NonNull
  public final MaterialButton register;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout loginGroup;

  /**
   * Same instance as rootView: bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView terms;

  /**
   * Sub-binding built from the view found under AuthIds.viewAuthEntryRoundedTop.
   */
  @NonNull
  public final RoundedTopBinding roundedTop;

  /**
   * Looked up last, after the rounded-top sub-binding has already been built.
   */
  @NonNull
  public final ViewPager2 pager;

  private AuthEntryBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton facebookLogin, @NonNull MaterialButton googleLogin,
      @NonNull MaterialButton register, @NonNull MaterialButton signIn, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull LinearLayout loginGroup,
      @NonNull NestedScrollView scrollView, @NonNull ProgressBar progress,
      @NonNull TabLayout tabs, @NonNull TextView terms, @NonNull RoundedTopBinding roundedTop,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.facebookLogin = facebookLogin;
    this.googleLogin = googleLogin;
    this.register = register;
    this.signIn = signIn;
    this.subtitle = subtitle;
    this.title = title;
    this.loginGroup = loginGroup;
    this.scrollView = scrollView;
    this.progress = progress;
    this.tabs = tabs;
    this.terms = terms;
    this.roundedTop = roundedTop;
    this.pager = pager;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthEntryBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so that, after a break, it names the view that was missing.
    // For example, if everything up to tabs resolves but terms does not, the message names
    // AuthIds.tvSubscriptionTerms.
    int id;
    missingId: {
      id = AuthIds.btnFacebookLogin;
      MaterialButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = AuthIds.btnGoogleLogin;
      MaterialButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = AuthIds.btnRegister;
      MaterialButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = AuthIds.btnSignIn;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = AuthIds.lblValueSubtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AuthIds.lblValueTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AuthIds.llLoginGroup;
      LinearLayout loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      // Casting the root does not touch id; a root of another type throws ClassCastException here,
      // before the remaining lookups run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = AuthIds.pbSocialNetworks;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = AuthIds.tlValues;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = AuthIds.tvSubscriptionTerms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = AuthIds.viewAuthEntryRoundedTop;
      View viewAuthEntryRoundedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewAuthEntryRoundedTop == null) {
        break missingId;
      }
      // This call runs before the pager lookup. If the rounded-top contents and the pager are both
      // faulty, whatever RoundedTopBinding.bind throws reaches the caller before the pager is
      // checked. No partial binding is ever returned.
      RoundedTopBinding roundedTop = RoundedTopBinding.bind(viewAuthEntryRoundedTop);

      id = AuthIds.vpValues;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rootView is cast again here, so rootView and scrollView end up as one object.
      return new AuthEntryBinding((NestedScrollView) rootView, facebookLogin, googleLogin, register,
          signIn, subtitle, title, loginGroup, scrollView, progress, tabs, terms, roundedTop,
          pager);
    }
    // Only reached through a break; the resolved resource name makes the message readable instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
