/*
 * Gives typed access to an image's caption and credit text views under a LinearLayoutCompat root.
 * bind requires both ids, caption first, and throws a NullPointerException naming the first
 * missing one. Otherwise it builds the binding with the cast root.
 */
package app.article.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class ImageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView creditText;

  private ImageContentBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView captionText,
      @NonNull TextView creditText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.creditText = creditText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.lblImageContentCaption;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Reached only once the caption was found, so if both texts are missing the message names
      // lblImageContentCaption, never the credit.
      id = ViewIds.lblImageContentCredit;
      TextView creditText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat fails with ClassCastException here, only after
      // both texts were found.
      return new ImageContentBinding((LinearLayoutCompat) rootView, captionText, creditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
