/*
 * Binds the article web view screen. It holds a frame-layout root that is also exposed as
 * container, a nested error binding for the no-content state, a progress bar and the article web
 * view. inflate creates a fresh root, optionally attaches it, then hands that root to bind. bind
 * requires each child id in order and throws a NullPointerException naming the first one missing.
 */
package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.jaltevio.article.fragment.MirrorWebView;

public final class WebViewDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final WebErrorBinding noContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MirrorWebView webView;

  private WebViewDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull WebErrorBinding noContent, @NonNull ProgressBar progressBar,
      @NonNull MirrorWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since it is then used for
   * addView.
   */
  @NonNull
  public static WebViewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and that
    // root is what bind must receive; parent, when present, only supplies layout parameters.
    View root = inflater.inflate(LayoutIds.article_webview_detail, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation keeps root as the inflated view in both cases, so
      // the binding's root never becomes parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // container is the same object as the root; a root that is not a FrameLayout fails here with
      // ClassCastException before any child lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = ViewIds.llArticleDetailNoContent;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // Exceptions from WebErrorBinding.bind are thrown from that method, which skips the progress
      // bar and web view checks.
      WebErrorBinding binding_noContent = WebErrorBinding.bind(noContent);

      id = ViewIds.pbArticleDetailWebView;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.webViewArticleDetail;
      MirrorWebView webView = (MirrorWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewDetailBinding((FrameLayout) rootView, container, binding_noContent,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
