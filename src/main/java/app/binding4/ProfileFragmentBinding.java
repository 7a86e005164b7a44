/*
 * Binds a whole profile screen rooted at a CoordinatorLayout: app bar, accounts view, collapsing
 * toolbar, avatar image, toolbar and the scrolling profile content. Most children are stored as
 * found. The content view, however, is handed to ProfileContentBinding.bind, so this binding holds
 * a nested binding for that part of the tree. bind checks six ids in order and throws on the first
 * one missing. The nested bind then checks its own six children, and any exception it throws
 * passes through here unchanged.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jaltevio.myaccount.ui.profile.view.AccountsView;

import app.player3.ViewIds;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AccountsView accountsView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CircularImageView avatar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding, not a view; its getRoot is the NestedScrollView found under this screen's
   * content id.
   */
  @NonNull
  public final ProfileContentBinding profileContent;

  @NonNull
  public final CoordinatorLayout container;

  private ProfileFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AccountsView accountsView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CircularImageView avatar,
      @NonNull Toolbar toolbar, @NonNull ProfileContentBinding profileContent,
      @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.accountsView = accountsView;
    this.collapsingToolbar = collapsingToolbar;
    this.avatar = avatar;
    this.toolbar = toolbar;
    this.profileContent = profileContent;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Errors come from two places. A missing top-level child is reported by the code below. A
   * missing delete button or entry row inside the content is reported by
   * ProfileContentBinding.bind, after the content view itself was found.
   */
  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.ablProfile;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.accountViewProfile;
      AccountsView accountsView = ViewBindings.findChildViewById(rootView, id);
      if (accountsView == null) {
        break missingId;
      }

      id = ViewIds.ctbProfile;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = ViewIds.ivProfileAvatar;
      CircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.tbProfile;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.trinity_mirror_profile_content;
      View profileContentView = ViewBindings.findChildViewById(rootView, id);
      if (profileContentView == null) {
        break missingId;
      }
      // Runs after the content view is found and before the root cast. A content layout without
      // its delete button therefore fails here even when the root is a CoordinatorLayout.
      ProfileContentBinding profileContent = ProfileContentBinding.bind(profileContentView);

      // The same object as rootView, also exposed as a public field.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      return new ProfileFragmentBinding((CoordinatorLayout) rootView, appBar, accountsView,
          collapsingToolbar, avatar, toolbar, profileContent, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
