/*
 * Binds the comment count row: a nested button binding, two separator views and two guidelines
 * that may be absent. inflate adds the layout's views straight into the given parent and then
 * binds the parent itself, so the parent becomes this binding's root. bind requires the button
 * container and both separators, passing the container to CommentsCountButtonBinding.bind. It
 * throws a NullPointerException for the first required id it cannot find.
 */
package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CommentCountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CommentsCountButtonBinding commentsCountButton;

  /**
   * Null when the tree has no view with this id, and the same holds for startGuideline; callers
   * must check before use.
   */
  @Nullable
  public final Guideline endGuideline;

  @Nullable
  public final Guideline startGuideline;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final View topSeparator;

  private CommentCountBinding(@NonNull View rootView,
      @NonNull CommentsCountButtonBinding commentsCountButton, @Nullable Guideline endGuideline,
      @Nullable Guideline startGuideline, @NonNull View bottomSeparator,
      @NonNull View topSeparator) {
    this.rootView = rootView;
    this.commentsCountButton = commentsCountButton;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.bottomSeparator = bottomSeparator;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is inflated into it and the returned binding wraps it;
   * there is no choice about attaching.
   */
  @NonNull
  public static CommentCountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind receives
    // parent rather than the return value.
    inflater.inflate(LayoutIds.comment_count_content_type, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.clCommentsCountButton;
      View clCommentsCountButton = ViewBindings.findChildViewById(rootView, id);
      if (clCommentsCountButton == null) {
        break missingId;
      }
      // The nested bind casts the found view to ConstraintLayout and looks for its own button; a
      // failure there is thrown from that method with the nested id, not from this block.
      CommentsCountButtonBinding binding_commentsCountButton = CommentsCountButtonBinding.bind(clCommentsCountButton);

      // The guidelines are optional, so they are not checked.
      Guideline endGuideline =
          (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.glCommentsCountGuidelineEnd);

      Guideline startGuideline =
          (Guideline) ViewBindings.findChildViewById(rootView, ViewIds.glCommentsCountGuidelineStart);

      id = ViewIds.viewCommentsCountBottomSeparator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = ViewIds.viewCommentsCountTopSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so a parent of any ViewGroup type is accepted as the
      // root.
      return new CommentCountBinding(rootView, binding_commentsCountButton, endGuideline,
          startGuideline, bottomSeparator, topSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
