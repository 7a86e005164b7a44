/*
 * Looks up the sheet top's views once, by id, and exposes them as final fields. Several fields are
 * aliases of one view: closeButton and dismissButton are the handle, primaryButton is the back
 * button, and background is the root. The constructor is private, so bind is the only way to build
 * one, and bind fails before construction if any looked-up view is absent.
 */
package common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.auth.resources.AuthIds;
import com.jaltevio.subscription.R;

/**
 * Binds the rounded top of the sign-in sheets and the subscription dialog: its handle, which closes the sheet, the
 * terms line, and the close icon and loading view (gone until the subscription dialog shows them) over its background.
 */
public final class RoundedTopBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final View roundedTop;

  @NonNull public final TextView terms;

  /** The handle, under the name the registration form closes the sheet by. */
  @NonNull public final View closeButton;

  /** Steps back within the sheet (hidden unless a screen shows it). */
  @NonNull public final View backButton;

  @NonNull public final ImageView closeIcon;

  @NonNull public final View loadingView;

  @NonNull public final View background;

  /** The back button and the handle under the names the forgot-password error screen uses. */
  @NonNull public final View primaryButton;

  @NonNull public final View dismissButton;

  /**
   * Takes five distinct views and fills nine fields from them. Because aliases are the same View,
   * a click listener set through one alias replaces one set through another.
   */
  private RoundedTopBinding(@NonNull View rootView, @NonNull View roundedTop, @NonNull TextView terms,
      @NonNull View backButton, @NonNull ImageView closeIcon, @NonNull View loadingView) {
    this.rootView = rootView;
    this.roundedTop = roundedTop;
    this.terms = terms;
    this.closeButton = roundedTop;
    this.backButton = backButton;
    this.closeIcon = closeIcon;
    this.loadingView = loadingView;
    this.background = rootView;
    this.primaryButton = backButton;
    this.dismissButton = roundedTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundedTopBinding bind(@NonNull View rootView) {
    // The handle, terms and back button ids come from AuthIds, while the close icon and loading
    // view come from this module's R, so the layout must contain ids from both.
    View roundedTop = ViewBindings.findChildViewById(rootView, AuthIds.viewRoundedTopHandle);
    TextView terms = ViewBindings.findChildViewById(rootView, AuthIds.tvRoundedTopTerms);
    View backButton = ViewBindings.findChildViewById(rootView, AuthIds.btnRoundedTopBack);
    ImageView closeIcon = ViewBindings.findChildViewById(rootView, R.id.ivRoundedTopClose);
    View loadingView = ViewBindings.findChildViewById(rootView, R.id.pbRoundedTopLoading);
    // All five lookups run before this check, and one message covers every absence, so it does not
    // say which view was missing.
    if (roundedTop == null || terms == null || backButton == null || closeIcon == null || loadingView == null) {
      throw new NullPointerException("Missing required view in the rounded top");
    }
    return new RoundedTopBinding(rootView, roundedTop, terms, backButton, closeIcon, loadingView);
  }
}
