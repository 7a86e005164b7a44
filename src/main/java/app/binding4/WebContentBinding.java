/*
 * Binds a web content screen: an error view, a progress bar, a shared app bar and a web view under
 * a LinearLayoutCompat root. bind checks the four ids in order and wraps the app bar's view in an
 * AppBarBinding as soon as it is found. It throws a NullPointerException naming the first missing
 * id.
 */
package app.binding4;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.sharedui.view.LollipopFixedWebView;

import app.appbar.AppBarBinding;
import app.player3.ViewIds;

public final class WebContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final GeneralErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final LollipopFixedWebView webView;

  private WebContentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GeneralErrorView errorView, @NonNull ProgressBar progressBar,
      @NonNull AppBarBinding appBar, @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.appBar = appBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = ViewIds.gevWebContent;
      GeneralErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ViewIds.pbWebContent;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.viewAppBar;
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      // Bound before the web view is checked, so AppBarBinding.bind runs, and can throw, even on a
      // layout that turns out to lack the web view.
      AppBarBinding appBar = AppBarBinding.bind(viewAppBar);

      // Sets id again after the nested bind, so a missing web view is reported under its own id
      // rather than the app bar's.
      id = ViewIds.wvWebContent;
      LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebContentBinding((LinearLayoutCompat) rootView, errorView, progressBar, appBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
