/*
 * Gives typed access to an error and loading panel whose root is a LinearLayout: a retry button,
 * image, animation, title and description. inflate builds the view from
 * R.layout.view_news_digest_error and hands it to bind. bind resolves each required child by id in
 * order and throws a NullPointerException naming the first absent one. Fields are final and set
 * only by the private constructor.
 */
package app.binding;

import welverix.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class WelveRixErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  /**
   * Filled with the root view itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final AppCompatTextView errorTitle;

  private WelveRixErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton tryAgainButton, @NonNull AppCompatImageView errorImage,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LinearLayout contentLayout,
      @NonNull TextView errorDescription, @NonNull AppCompatTextView errorTitle) {
    this.rootView = rootView;
    this.tryAgainButton = tryAgainButton;
    this.errorImage = errorImage;
    this.loadingAnimation = loadingAnimation;
    this.contentLayout = contentLayout;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, so the returned root has no parent and no layout
   * params taken from one.
   */
  @NonNull
  public static WelveRixErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent here only supplies layout parameters.
   * addView runs afterwards only when attachToParent is true, which needs a non-null parent. bind
   * runs after that, so a missing child throws with the view already added.
   */
  @NonNull
  public static WelveRixErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_news_digest_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout after the first three lookups succeed. A root of another type
   * fails at that point with ClassCastException.
   */
  @NonNull
  public static WelveRixErrorBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // The order btnTryAgain, ivWelveRixErrorImage, lavWelveRixLoading, tvErrorDescription,
    // tvErrorTitle decides which id is reported when several are absent. The break leaves id at
    // the failing one.
    missingId: {
      id = R.id.btnTryAgain;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.ivWelveRixErrorImage;
      AppCompatImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.lavWelveRixLoading;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvErrorDescription;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.tvErrorTitle;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      return new WelveRixErrorBinding((LinearLayout) rootView, tryAgainButton, errorImage,
          loadingAnimation, contentLayout, errorDescription, errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
