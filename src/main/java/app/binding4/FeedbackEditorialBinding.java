/*
 * Binds a MaterialCardView card to its one required MaterialButton. FeedbackBinding calls bind on
 * the card it finds under the feedback_editorial id.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.player3.ViewIds;

public final class FeedbackEditorialBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton feedbackEditorialButton;

  private FeedbackEditorialBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton feedbackEditorialButton) {
    this.rootView = rootView;
    this.feedbackEditorialButton = feedbackEditorialButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackEditorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.btnFeedbackEditorial;
      MaterialButton feedbackEditorialButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditorialButton == null) {
        break missingId;
      }

      // Reaching this return means the button was found. The root must be a MaterialCardView, or
      // the cast throws ClassCastException.
      return new FeedbackEditorialBinding((MaterialCardView) rootView, feedbackEditorialButton);
    }
    // getResourceName can itself throw Resources.NotFoundException if id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
