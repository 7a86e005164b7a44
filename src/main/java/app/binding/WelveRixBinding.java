/*
 * Wraps a screen layout whose root is a CoordinatorLayout and holds typed references to its app
 * bar, back arrow, title, list, toolbar and error view. The static bind method looks up each
 * required child by id in a fixed order. It stops at the first one that is absent and reports that
 * id's resource name in a NullPointerException. On success every field is non-null and never
 * changes afterwards.
 */
package app.binding;

import welverix.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltevio.welverix.ui.WelveRixErrorView;

public final class WelveRixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView backArrow;

  @NonNull
  public final TextView title;

  /**
   * Holds the same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView welveRixList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WelveRixErrorView errorView;

  private WelveRixBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView backArrow, @NonNull TextView title,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView welveRixList,
      @NonNull Toolbar toolbar, @NonNull WelveRixErrorView errorView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backArrow = backArrow;
    this.title = title;
    this.coordinator = coordinator;
    this.welveRixList = welveRixList;
    this.toolbar = toolbar;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Requires rootView to be the CoordinatorLayout at the top of the layout. It is cast once the
   * first three lookups succeed, and a root of any other type fails there with ClassCastException.
   */
  @NonNull
  public static WelveRixBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the id just tried.
    // If lblTitle is the first absent view, the message names lblTitle even when later views are
    // missing too.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.ivBackArrow;
      AppCompatImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.rvWelveRix;
      RecyclerView welveRixList = ViewBindings.findChildViewById(rootView, id);
      if (welveRixList == null) {
        break missingId;
      }

      id = R.id.toolbarWelveRix;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vError;
      WelveRixErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new WelveRixBinding((CoordinatorLayout) rootView, appBar, backArrow, title,
          coordinator, welveRixList, toolbar, errorView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
