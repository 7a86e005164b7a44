/*
 * Gathers the author bio views from an inflated linear-layout root: a progress bar, bio and name
 * text, a follow button and an avatar image. bind looks up five required ids in order and stops at
 * the first one not found, throwing a NullPointerException that carries that id's resource name.
 * Otherwise it passes all five views and the cast root to the private constructor.
 */
package app.article.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class AuthorBioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final Button followButton;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nameText;

  private AuthorBioBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView bioText, @NonNull Button followButton, @NonNull ImageView avatar,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.bioText = bioText;
    this.followButton = followButton;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorBioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The root is not cast until the final return, so a root that is not a LinearLayout fails with
    // ClassCastException only after all five children were found.
    missingId: {
      id = ViewIds.author_bio_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.author_bio_textView;
      TextView bioText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      // The same follow button id is also required by AuthorFollowBinding.bind, so either binding
      // can resolve it from its own tree.
      id = ViewIds.author_follow_button;
      Button followButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = ViewIds.author_imageView;
      ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.author_name_textView;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new AuthorBioBinding((LinearLayout) rootView, progressBar, bioText, followButton,
          avatar, nameText);
    }
    // Reached only through a break, so id names the view that was missing; for example, it is
    // author_imageView when the avatar is absent even though the three earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
