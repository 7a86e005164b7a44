/*
 * Binds a screen whose LinearLayoutCompat root holds three feedback cards and an app bar. bind
 * finds each included view by id in a fixed order: app card, commenting card, editorial card, then
 * app bar. It builds each child binding immediately, so the composite is created only when all
 * four views are found and the three card bindings succeed.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.appbar.AppBarBinding;
import app.player3.ViewIds;

public final class FeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FeedbackAppBinding feedbackAppBinding;

  @NonNull
  public final FeedbackCommentingBinding feedbackCommentingBinding;

  @NonNull
  public final FeedbackEditorialBinding feedbackEditorialBinding;

  @NonNull
  public final AppBarBinding appBarBinding;

  private FeedbackBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FeedbackAppBinding feedbackAppBinding,
      @NonNull FeedbackCommentingBinding feedbackCommentingBinding,
      @NonNull FeedbackEditorialBinding feedbackEditorialBinding,
      @NonNull AppBarBinding appBarBinding) {
    this.rootView = rootView;
    this.feedbackAppBinding = feedbackAppBinding;
    this.feedbackCommentingBinding = feedbackCommentingBinding;
    this.feedbackEditorialBinding = feedbackEditorialBinding;
    this.appBarBinding = appBarBinding;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.feedback_app;
      View feedbackApp = ViewBindings.findChildViewById(rootView, id);
      if (feedbackApp == null) {
        break missingId;
      }
      // The child bind searches the found card's own children and throws its own
      // NullPointerException if its button is missing. That error therefore comes from here, not
      // from the labelled block below.
      FeedbackAppBinding binding_feedbackApp = FeedbackAppBinding.bind(feedbackApp);

      id = ViewIds.feedback_commenting;
      View feedbackCommenting = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCommenting == null) {
        break missingId;
      }
      // Runs before the editorial lookup, so a broken commenting card is reported even when the
      // editorial card is also absent.
      FeedbackCommentingBinding binding_feedbackCommenting = FeedbackCommentingBinding.bind(feedbackCommenting);

      id = ViewIds.feedback_editorial;
      View feedbackEditorial = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditorial == null) {
        break missingId;
      }
      FeedbackEditorialBinding binding_feedbackEditorial = FeedbackEditorialBinding.bind(feedbackEditorial);

      id = ViewIds.viewAppBar;
      View appBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (appBarBinding == null) {
        break missingId;
      }
      AppBarBinding binding_appBarBinding = AppBarBinding.bind(appBarBinding);

      return new FeedbackBinding((LinearLayoutCompat) rootView, binding_feedbackApp,
          binding_feedbackCommenting, binding_feedbackEditorial, binding_appBarBinding);
    }
    // Reached only by break, with id set to the lookup that returned null. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
