/*
 * Maps the cover content layout onto typed view fields so callers reach each view without their
 * own lookups. bind searches rootView's descendants for each required id in a fixed order, wraps
 * the included caption in its own ImageContentBinding, and builds the instance only once all are
 * found; the first missing id ends the search with a NullPointerException naming that resource.
 * inflate adds the layout into the given parent and then binds the parent itself, so the parent
 * becomes the root.
 */
package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** A view binding class for the cover content. */
public final class CoverContentBinding implements ViewBinding {
  /**
   * The view the lookups ran against; when created through inflate this is the parent passed in,
   * not a view taken from the layout.
   */
  @NonNull private final View rootView;

  /** The barrier of the cover */
  @NonNull public final Barrier barrierCover;

  /** The binding of the included image content caption */
  @NonNull public final ImageContentBinding includeImageContentCaption;

  /** An image representation for the cover */
  @NonNull public final ImageView ivCover;

  /** A blurred image representation for the cover */
  @NonNull public final ImageView ivCoverBlurred;

  /** The icon of the cover */
  @NonNull public final ImageView ivCoverIcon;

  /** The share icon of the cover */
  @NonNull public final AppCompatImageView ivCoverShareIcon;

  /** A vertical image representation for the cover */
  @NonNull public final ImageView ivCoverVertical;

  /** A label indicating that the content is not available */
  @NonNull public final TextView lblContentNotAvailable;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private CoverContentBinding(
      @NonNull View rootView,
      @NonNull Barrier barrierCover,
      @NonNull ImageContentBinding includeImageContentCaption,
      @NonNull ImageView ivCover,
      @NonNull ImageView ivCoverBlurred,
      @NonNull ImageView ivCoverIcon,
      @NonNull AppCompatImageView ivCoverShareIcon,
      @NonNull ImageView ivCoverVertical,
      @NonNull TextView lblContentNotAvailable) {
    this.rootView = rootView;
    this.barrierCover = barrierCover;
    this.includeImageContentCaption = includeImageContentCaption;
    this.ivCover = ivCover;
    this.ivCoverBlurred = ivCoverBlurred;
    this.ivCoverIcon = ivCoverIcon;
    this.ivCoverShareIcon = ivCoverShareIcon;
    this.ivCoverVertical = ivCoverVertical;
    this.lblContentNotAvailable = lblContentNotAvailable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order and stop at the first null, so when several views are missing only
   * the earliest one in this sequence is reported.
   */
  @NonNull
  public static CoverContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId:
    {
      id = ViewIds.barrierCover;
      Barrier barrierCover = ViewBindings.findChildViewById(rootView, id);
      if (barrierCover == null) {
        break missingId;
      }

      id = ViewIds.includeImageContentCaption;
      View includeImageContentCaption = ViewBindings.findChildViewById(rootView, id);
      if (includeImageContentCaption == null) {
        break missingId;
      }
      // Binds the include using the found view rather than rootView, so the nested binding is
      // rooted at the included subtree and exposed as one field instead of its separate views.
      ImageContentBinding binding_includeImageContentCaption =
          ImageContentBinding.bind(includeImageContentCaption);

      id = ViewIds.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ViewIds.ivCoverBlurred;
      ImageView ivCoverBlurred = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBlurred == null) {
        break missingId;
      }

      id = ViewIds.ivCoverIcon;
      ImageView ivCoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverIcon == null) {
        break missingId;
      }

      id = ViewIds.ivCoverShareIcon;
      AppCompatImageView ivCoverShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverShareIcon == null) {
        break missingId;
      }

      id = ViewIds.ivCoverVertical;
      ImageView ivCoverVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverVertical == null) {
        break missingId;
      }

      id = ViewIds.lblContentNotAvailable;
      TextView lblContentNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (lblContentNotAvailable == null) {
        break missingId;
      }

      return new CoverContentBinding(
          rootView,
          barrierCover,
          binding_includeImageContentCaption,
          ivCover,
          ivCoverBlurred,
          ivCoverIcon,
          ivCoverShareIcon,
          ivCoverVertical,
          lblContentNotAvailable);
    }
    // Reached only by a break; id still holds the lookup that failed, for example ivCoverIcon when
    // the first four were found, and its resource name builds the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** A convenience call to create and add this view to your layout. */
  @NonNull
  public static CoverContentBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException named after the parameter, since
    // the layout is always added to and bound against the parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    } else {
      // With a non-null parent this overload attaches the inflated views to it, and its return
      // value is ignored because binding searches the parent.
      inflater.inflate(LayoutIds.view_cover_content_layout, parent);
      return CoverContentBinding.bind(parent);
    }
  }
}
