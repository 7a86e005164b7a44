/*
 * Binds the comments screen, which holds an error view, a progress bar and a web view inside a
 * frame-layout root. bind checks the three ids in that order and throws a NullPointerException
 * with the resource name of the first one absent. Otherwise it casts the root and builds the
 * binding.
 */
package app.article.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.jaltevio.sharedui.view.GeneralErrorView;

public final class CommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GeneralErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private CommentsBinding(@NonNull FrameLayout rootView, @NonNull GeneralErrorView errorView,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.gevComments;
      GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ViewIds.pbComments;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.wvComments;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens after all three lookups, so a root that is not a FrameLayout fails
      // with ClassCastException only when every child was found.
      return new CommentsBinding((FrameLayout) rootView, errorView, progressBar, webView);
    }
    // Example: with both the progress bar and the web view missing, the break happens at
    // pbComments, so only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
