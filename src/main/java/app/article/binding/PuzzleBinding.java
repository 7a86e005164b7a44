/*
 * Binds the puzzle screen under a constraint-layout root: a loading progress bar, a nested app bar
 * binding, an error view and a web view. bind resolves the ids in that order and hands the app bar
 * view to AppBarBinding.bind. It either builds the binding with the cast root or throws a
 * NullPointerException naming the first id not found.
 */
package app.article.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

import com.jaltevio.sharedui.view.GeneralErrorView;
import com.jaltevio.sharedui.view.LollipopFixedWebView;

import app.appbar.AppBarBinding;

public final class PuzzleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A nested binding rather than a view, built from the view found by viewAppBar; what it exposes
   * depends on AppBarBinding.bind.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final GeneralErrorView errorView;

  @NonNull
  public final LollipopFixedWebView puzzleWebView;

  private PuzzleBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull AppBarBinding appBar, @NonNull GeneralErrorView errorView,
      @NonNull LollipopFixedWebView puzzleWebView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.appBar = appBar;
    this.errorView = errorView;
    this.puzzleWebView = puzzleWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PuzzleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.pbLoading;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.viewAppBar;
      // Found as a plain View because only the nested binding needs its concrete type.
      View viewAppBar = ViewBindings.findChildViewById(rootView, id);
      if (viewAppBar == null) {
        break missingId;
      }
      // If AppBarBinding.bind throws, the error view and the web view are never looked up.
      AppBarBinding binding_appBar = AppBarBinding.bind(viewAppBar);

      id = ViewIds.viewNoConnection;
      GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = ViewIds.wvPuzzle;
      LollipopFixedWebView puzzleWebView =
          (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, id);
      if (puzzleWebView == null) {
        break missingId;
      }

      return new PuzzleBinding((ConstraintLayout) rootView, progressBar, binding_appBar, errorView,
          puzzleWebView);
    }
    // Example: a tree that has the app bar but no wvPuzzle reaches here with id still set to
    // wvPuzzle, the last assignment before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
