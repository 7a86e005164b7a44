/*
 * Binds the live event content: a nested error binding for the no-content state, a progress
 * container and a web view. inflate adds the layout's views into the supplied parent and binds
 * that parent, so the parent is the root. bind resolves the no-content view first and hands it to
 * WebErrorBinding.bind. It then requires the progress layout and the web view, throwing a
 * NullPointerException that names the first id not found.
 */
package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.jaltevio.sharedui.view.LollipopFixedWebView;

public final class LiveEventContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WebErrorBinding noContent;

  @NonNull
  public final LinearLayout liveEventProgress;

  @NonNull
  public final LollipopFixedWebView liveEventWebView;

  private LiveEventContentBinding(@NonNull View rootView, @NonNull WebErrorBinding noContent,
      @NonNull LinearLayout liveEventProgress, @NonNull LollipopFixedWebView liveEventWebView) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.liveEventProgress = liveEventProgress;
    this.liveEventWebView = liveEventWebView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEventContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the views are inflated into it and it is then bound as the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.article_liveevent_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveEventContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.clArticleDetailNoContent;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // Any exception from WebErrorBinding.bind is thrown from that method, so the later lookups
      // here never run.
      WebErrorBinding binding_noContent = WebErrorBinding.bind(noContent);

      id = ViewIds.llLiveEventProgressBar;
      LinearLayout liveEventProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveEventProgress == null) {
        break missingId;
      }

      id = ViewIds.webViewLiveEvent;
      LollipopFixedWebView liveEventWebView =
          (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
      if (liveEventWebView == null) {
        break missingId;
      }

      // rootView stays an untyped View, so whatever parent was passed to inflate is accepted as
      // the root.
      return new LiveEventContentBinding(rootView, binding_noContent, liveEventProgress,
          liveEventWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
