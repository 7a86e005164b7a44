/*
 * Binds the child views of a player layout into typed fields by looking each one up by id under a
 * given root view. bind checks eleven children in a fixed order and stops at the first missing
 * one, throwing an exception that names its resource. Otherwise it passes all of them to the
 * private constructor, and getRoot returns the root cast to ConstraintLayout.
 */
package playerbinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.article.ui.PlayerIds;

public final class PlayerBinding implements ViewBinding {
  /**
   * The layout's root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatImageButton btnPlayPause;

  @NonNull
  public final Group grpError;

  @NonNull
  public final Group grpLoading;

  @NonNull
  public final Group grpPlayable;

  @NonNull
  public final AppCompatImageView ivErrorIcon;

  @NonNull
  public final AppCompatImageView ivAlbumArt;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvErrorSubtitle;

  @NonNull
  public final TextView tvErrorTitle;

  @NonNull
  public final TextView tvPlayerTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private PlayerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnClose,
      @NonNull AppCompatImageButton btnPlayPause, @NonNull Group grpError,
      @NonNull Group grpLoading, @NonNull Group grpPlayable, @NonNull AppCompatImageView ivErrorIcon,
      @NonNull AppCompatImageView ivAlbumArt, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvErrorSubtitle, @NonNull TextView tvErrorTitle,
      @NonNull TextView tvPlayerTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPlayPause = btnPlayPause;
    this.grpError = grpError;
    this.grpLoading = grpLoading;
    this.grpPlayable = grpPlayable;
    this.ivErrorIcon = ivErrorIcon;
    this.ivAlbumArt = ivAlbumArt;
    this.pbLoading = pbLoading;
    this.tvErrorSubtitle = tvErrorSubtitle;
    this.tvErrorTitle = tvErrorTitle;
    this.tvPlayerTitle = tvPlayerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id of the first view that was
    // not found.
    int id;
    // Any break leaves this labeled block, skipping the constructor call and falling through to
    // the error path.
    missingId: {
      id = PlayerIds.btnPlayerClose;
      AppCompatImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this order is reported.
      id = PlayerIds.btnPlayerPlayPause;
      AppCompatImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = PlayerIds.grpErrorState;
      Group grpError = ViewBindings.findChildViewById(rootView, id);
      if (grpError == null) {
        break missingId;
      }

      id = PlayerIds.grpLoadingState;
      Group grpLoading = ViewBindings.findChildViewById(rootView, id);
      if (grpLoading == null) {
        break missingId;
      }

      id = PlayerIds.grpPlayeableState;
      Group grpPlayable = ViewBindings.findChildViewById(rootView, id);
      if (grpPlayable == null) {
        break missingId;
      }

      id = PlayerIds.ivErrorFab;
      AppCompatImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = PlayerIds.ivPlayerAlbumArt;
      AppCompatImageView ivAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumArt == null) {
        break missingId;
      }

      id = PlayerIds.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = PlayerIds.tvErrorSubtitle;
      TextView tvErrorSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorSubtitle == null) {
        break missingId;
      }

      id = PlayerIds.tvErrorTitle;
      TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      id = PlayerIds.tvPlayerTitle;
      TextView tvPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new PlayerBinding((ConstraintLayout) rootView, btnClose, btnPlayPause, grpError,
          grpLoading, grpPlayable, ivErrorIcon, ivAlbumArt, pbLoading, tvErrorSubtitle, tvErrorTitle,
          tvPlayerTitle);
    }
    // Turns the numeric id into its resource name for the message; this call itself throws if the
    // id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
