/*
 * Binds a MaterialCardView root to its single required MaterialButton child. bind returns the
 * binding when the button is found among the root's children, and otherwise throws a
 * NullPointerException naming the missing id.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

public final class FeedbackAppBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton feedbackAppButton;

  private FeedbackAppBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton feedbackAppButton) {
    this.rootView = rootView;
    this.feedbackAppButton = feedbackAppButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btnFeedbackApp;
      MaterialButton feedbackAppButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAppButton == null) {
        break missingId;
      }

      // The cast assumes the root itself is a MaterialCardView. Any other root type raises
      // ClassCastException here, after the button lookup has already succeeded.
      return new FeedbackAppBinding((MaterialCardView) rootView, feedbackAppButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
