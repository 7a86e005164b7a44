/*
 * Binds a CoordinatorLayout screen holding an AppBarLayout, a Toolbar, a NestedScrollView, a
 * FrameLayout container, a title TextView, two LinearLayouts and three included sections. bind
 * resolves ten child ids in sequence and wraps the three included views in DevOptionsBinding,
 * AppInfoBinding and SettingsBinding as it goes. It constructs the binding only after the last
 * lookup succeeds; the first id that returns null is named in a NullPointerException.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import app.player3.ViewIds;

public final class WelveRixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout accountContainer;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final LinearLayout extrasLayout;

  @NonNull
  public final LinearLayout itemsLayout;

  /**
   * Built by DevOptionsBinding.bind from the child with id llMyAccountExtras.
   */
  @NonNull
  public final DevOptionsBinding myAccountExtrasBinding;

  /**
   * Built by AppInfoBinding.bind from the child with id llMyAccountPreferences.
   */
  @NonNull
  public final AppInfoBinding myAccountPreferencesBinding;

  /**
   * Built by SettingsBinding.bind from the child with id llMyAccountUserOptions.
   */
  @NonNull
  public final SettingsBinding myAccountUserOptionsBinding;

  /**
   * Same CoordinatorLayout instance as rootView; the constructor receives it twice.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  private WelveRixBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout accountContainer, @NonNull TextView titleLabel,
      @NonNull LinearLayout extrasLayout, @NonNull LinearLayout itemsLayout,
      @NonNull DevOptionsBinding myAccountExtrasBinding,
      @NonNull AppInfoBinding myAccountPreferencesBinding,
      @NonNull SettingsBinding myAccountUserOptionsBinding,
      @NonNull CoordinatorLayout coordinatorRoot, @NonNull NestedScrollView scrollView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.accountContainer = accountContainer;
    this.titleLabel = titleLabel;
    this.extrasLayout = extrasLayout;
    this.itemsLayout = itemsLayout;
    this.myAccountExtrasBinding = myAccountExtrasBinding;
    this.myAccountPreferencesBinding = myAccountPreferencesBinding;
    this.myAccountUserOptionsBinding = myAccountUserOptionsBinding;
    this.coordinatorRoot = coordinatorRoot;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelveRixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.flSsoAccountContainer;
      FrameLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = ViewIds.lblTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = ViewIds.llExtras;
      LinearLayout extrasLayout = ViewBindings.findChildViewById(rootView, id);
      if (extrasLayout == null) {
        break missingId;
      }

      id = ViewIds.llItems;
      LinearLayout itemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsLayout == null) {
        break missingId;
      }

      id = ViewIds.llMyAccountExtras;
      // Included sections are looked up as plain Views and converted at once. If a nested bind
      // throws, the remaining lookups, scrollView and toolbar among them, never run.
      View myAccountExtrasBinding = ViewBindings.findChildViewById(rootView, id);
      if (myAccountExtrasBinding == null) {
        break missingId;
      }
      DevOptionsBinding binding_myAccountExtrasBinding = DevOptionsBinding.bind(myAccountExtrasBinding);

      id = ViewIds.llMyAccountPreferences;
      View myAccountPreferencesBinding = ViewBindings.findChildViewById(rootView, id);
      if (myAccountPreferencesBinding == null) {
        break missingId;
      }
      AppInfoBinding binding_myAccountPreferencesBinding = AppInfoBinding.bind(myAccountPreferencesBinding);

      id = ViewIds.llMyAccountUserOptions;
      View myAccountUserOptionsBinding = ViewBindings.findChildViewById(rootView, id);
      if (myAccountUserOptionsBinding == null) {
        break missingId;
      }
      SettingsBinding binding_myAccountUserOptionsBinding = SettingsBinding.bind(myAccountUserOptionsBinding);

      // This cast involves no id lookup, so a root that is not a CoordinatorLayout fails here with
      // ClassCastException, after eight children have already been found.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The toolbar is the last lookup. If every other view exists but this one does not, id
      // equals toolbarWelveRix and that resource name ends the message.
      id = ViewIds.toolbarWelveRix;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // coordinatorRoot fills both the rootView and the coordinatorRoot parameters, so getRoot()
      // and the coordinatorRoot field return one object.
      return new WelveRixBinding(coordinatorRoot, appBar, accountContainer,
          titleLabel, extrasLayout, itemsLayout, binding_myAccountExtrasBinding,
          binding_myAccountPreferencesBinding, binding_myAccountUserOptionsBinding, coordinatorRoot,
          scrollView, toolbar);
    }
    // Reached only through break. getResourceName formats id as package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
