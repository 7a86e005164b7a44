/*
 * Binds a screen rooted in a CoordinatorLayout: a FloatingActionButton, the dbHealthButton,
 * remoteConfigsButton and shareChannelButton Buttons, a history RecyclerView and an included app
 * bar. bind resolves them in a fixed order and stops at the first absent id, which it reports in a
 * NullPointerException. The AppBarBinding is built from the app bar view once it is found.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.appbar.AppBarBinding;
import app.player3.ViewIds;

public final class FragmentDeveloperBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addFloatingActionButton;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button dbHealthButton;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final Button remoteConfigsButton;

  @NonNull
  public final Button shareChannelButton;

  @NonNull
  public final AppBarBinding appBarBinding;

  private FragmentDeveloperBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addFloatingActionButton,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Button dbHealthButton,
      @NonNull RecyclerView historyRecyclerView, @NonNull Button remoteConfigsButton,
      @NonNull Button shareChannelButton, @NonNull AppBarBinding appBarBinding) {
    this.rootView = rootView;
    this.addFloatingActionButton = addFloatingActionButton;
    this.coordinatorLayout = coordinatorLayout;
    this.dbHealthButton = dbHealthButton;
    this.historyRecyclerView = historyRecyclerView;
    this.remoteConfigsButton = remoteConfigsButton;
    this.shareChannelButton = shareChannelButton;
    this.appBarBinding = appBarBinding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeveloperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.fragment_developer_add_FloatingActionButton;
      FloatingActionButton addFloatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (addFloatingActionButton == null) {
        break missingId;
      }

      // The root doubles as the coordinatorLayout field. No id is looked up here, so id keeps the
      // FAB's value, and a root that is not a CoordinatorLayout throws ClassCastException here
      // rather than the missing-id exception.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = ViewIds.fragment_developer_db_health;
      Button dbHealthButton = ViewBindings.findChildViewById(rootView, id);
      if (dbHealthButton == null) {
        break missingId;
      }

      // If the add button and dbHealthButton are found but the history list is missing, the break
      // leaves id at fragment_developer_history_RecyclerView, and that name is reported.
      id = ViewIds.fragment_developer_history_RecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.fragment_developer_remote_configs;
      Button remoteConfigsButton = ViewBindings.findChildViewById(rootView, id);
      if (remoteConfigsButton == null) {
        break missingId;
      }

      id = ViewIds.fragment_developer_share_channel_id;
      Button shareChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (shareChannelButton == null) {
        break missingId;
      }

      id = ViewIds.viewAppBar;
      View appBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (appBarBinding == null) {
        break missingId;
      }
      AppBarBinding binding_appBarBinding = AppBarBinding.bind(appBarBinding);

      // The root is cast a second time here for rootView, so the rootView and coordinatorLayout
      // fields hold the same CoordinatorLayout.
      return new FragmentDeveloperBinding((CoordinatorLayout) rootView, addFloatingActionButton,
          coordinatorLayout, dbHealthButton, historyRecyclerView, remoteConfigsButton,
          shareChannelButton, binding_appBarBinding);
    }
    // The message is the fixed prefix followed by the package:type/entry name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
