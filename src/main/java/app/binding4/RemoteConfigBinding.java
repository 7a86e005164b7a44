/*
 * Binds a screen made of a RemoteConfigWidget and a shared app bar under a LinearLayoutCompat
 * root. bind finds the widget first. It then finds the app bar's view by id and hands it to
 * AppBarBinding.bind, storing that nested binding instead of the view.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.remoteconfig.ui.RemoteConfigWidget;

import app.appbar.AppBarBinding;
import app.player3.ViewIds;

public final class RemoteConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RemoteConfigWidget remoteConfigView;

  @NonNull
  public final AppBarBinding appBar;

  private RemoteConfigBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RemoteConfigWidget remoteConfigView, @NonNull AppBarBinding appBar) {
    this.rootView = rootView;
    this.remoteConfigView = remoteConfigView;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteConfigBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.fragment_remote_config_widget;
      RemoteConfigWidget remoteConfigView = ViewBindings.findChildViewById(rootView, id);
      if (remoteConfigView == null) {
        break missingId;
      }

      // Looked up as a plain View because only its nested binding is kept. A missing app bar view
      // is still reported from this method, under this id.
      id = ViewIds.viewAppBar;
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      AppBarBinding appBar = AppBarBinding.bind(viewAppBar);

      // The cast assumes a LinearLayoutCompat root; any other type throws ClassCastException.
      return new RemoteConfigBinding((LinearLayoutCompat) rootView, remoteConfigView, appBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
