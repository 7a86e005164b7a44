/*
 * Binds a MaterialCardView card holding two MaterialButtons and a TextView. bind looks the three
 * up in order (button, rules button, text) and stops at the first one that is absent. The
 * exception names that id, and any later gaps go unreported.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

public final class FeedbackCommentingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton feedbackCommentingButton;

  @NonNull
  public final MaterialButton feedbackCommentingRulesButton;

  @NonNull
  public final TextView feedbackTextView;

  private FeedbackCommentingBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton feedbackCommentingButton,
      @NonNull MaterialButton feedbackCommentingRulesButton,
      @NonNull TextView feedbackTextView) {
    this.rootView = rootView;
    this.feedbackCommentingButton = feedbackCommentingButton;
    this.feedbackCommentingRulesButton = feedbackCommentingRulesButton;
    this.feedbackTextView = feedbackTextView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackCommentingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btnFeedbackCommenting;
      // findChildViewById searches only the children of rootView, not rootView itself, and returns
      // null when none matches. A match of another type fails the generic assignment with
      // ClassCastException.
      MaterialButton feedbackCommentingButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCommentingButton == null) {
        break missingId;
      }

      id = ViewIds.btnFeedbackCommentingRules;
      MaterialButton feedbackCommentingRulesButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCommentingRulesButton == null) {
        break missingId;
      }

      id = ViewIds.tvFeedbackText;
      TextView feedbackTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextView == null) {
        break missingId;
      }

      // All three fields are non-null here, because each null result breaks out of the block
      // before this return.
      return new FeedbackCommentingBinding((MaterialCardView) rootView, feedbackCommentingButton,
          feedbackCommentingRulesButton, feedbackTextView);
    }
    // The lookup order decides the message: if only the text view is missing, id equals
    // tvFeedbackText when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
