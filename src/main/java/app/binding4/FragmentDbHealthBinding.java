/*
 * Binds a LinearLayout screen made of three Buttons, a RecyclerView and an included app bar. bind
 * looks them up in order: clean button, RecyclerView, refresh button, share button, then app bar.
 * It wraps the app bar view with AppBarBinding.bind and returns the binding only if all five
 * lookups succeed; otherwise it throws, naming the first missing id.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.appbar.AppBarBinding;
import app.player3.ViewIds;

public final class FragmentDbHealthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dbHealthCleanButton;

  @NonNull
  public final RecyclerView dbHealthRecyclerView;

  @NonNull
  public final Button dbHealthRefreshButton;

  @NonNull
  public final Button dbHealthShareButton;

  @NonNull
  public final AppBarBinding appBarBinding;

  private FragmentDbHealthBinding(@NonNull LinearLayout rootView,
      @NonNull Button dbHealthCleanButton, @NonNull RecyclerView dbHealthRecyclerView,
      @NonNull Button dbHealthRefreshButton, @NonNull Button dbHealthShareButton,
      @NonNull AppBarBinding appBarBinding) {
    this.rootView = rootView;
    this.dbHealthCleanButton = dbHealthCleanButton;
    this.dbHealthRecyclerView = dbHealthRecyclerView;
    this.dbHealthRefreshButton = dbHealthRefreshButton;
    this.dbHealthShareButton = dbHealthShareButton;
    this.appBarBinding = appBarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDbHealthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      // With both the clean and share buttons absent, the clean button's id is named.
      id = ViewIds.fragment_db_health_clean_db;
      Button dbHealthCleanButton = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthCleanButton == null) {
        break missingId;
      }

      id = ViewIds.fragment_db_health_recycler_view;
      RecyclerView dbHealthRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.fragment_db_health_refresh;
      Button dbHealthRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthRefreshButton == null) {
        break missingId;
      }

      id = ViewIds.fragment_db_health_share;
      Button dbHealthShareButton = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthShareButton == null) {
        break missingId;
      }

      id = ViewIds.viewAppBar;
      // The included app bar is fetched as a plain View and handed to AppBarBinding.bind, whose
      // result is stored in the appBarBinding field.
      View appBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (appBarBinding == null) {
        break missingId;
      }
      AppBarBinding binding_appBarBinding = AppBarBinding.bind(appBarBinding);

      // The root is cast to LinearLayout only here, after every child lookup, so a wrong root type
      // throws ClassCastException only once all children have been found.
      return new FragmentDbHealthBinding((LinearLayout) rootView, dbHealthCleanButton,
          dbHealthRecyclerView, dbHealthRefreshButton, dbHealthShareButton,
          binding_appBarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
