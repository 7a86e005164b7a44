/*
 * Binds the author follow section under a linear-layout root: a follow button, a label and a
 * linear layout that serves as a list container. bind resolves the three ids in order. It either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package app.article.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class AuthorFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button followButton;

  @NonNull
  public final TextView labelText;

  /**
   * A separate LinearLayout found by its own id, distinct from the root even though both have the
   * same type.
   */
  @NonNull
  public final LinearLayout listContainer;

  private AuthorFollowBinding(@NonNull LinearLayout rootView, @NonNull Button followButton,
      @NonNull TextView labelText, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.labelText = labelText;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorFollowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.author_follow_button;
      Button followButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = ViewIds.authors_label_textView;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.authors_list_container;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups, so a wrong root type surfaces as
      // ClassCastException only once every child is present.
      return new AuthorFollowBinding((LinearLayout) rootView, followButton, labelText,
          listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
