/*
 * Typed view holder for a teaser layout rooted in a ConstraintLayout: comment icon, saved-articles
 * button, read checkbox, headline, lead text, tag label, comments count and a bottom row. inflate
 * builds R.layout.view_news_digest_teaser, adds it to parent if asked, and passes it to bind. bind
 * resolves nine children by id in order and stops at the first missing one with a
 * NullPointerException naming it. Fields are final and set only by the private constructor.
 */
package app.binding;

import welverix.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.teaser.view.AnimatedButton;

public final class WelveRixTeaserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView teaserCommentIcon;

  @NonNull
  public final AnimatedButton savedArticlesButton;

  /**
   * Set from the root view in bind, so it is the same object getRoot returns, not a child.
   */
  @NonNull
  public final ConstraintLayout tagLayout;

  /**
   * Set from the child whose id is clTeaserTag.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView readCheckbox;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final TextView headline;

  @NonNull
  public final TextView leadText;

  @NonNull
  public final AppCompatTextView tag;

  @NonNull
  public final LinearLayout bottomGroup;

  private WelveRixTeaserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView teaserCommentIcon, @NonNull AnimatedButton savedArticlesButton,
      @NonNull ConstraintLayout tagLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView readCheckbox, @NonNull TextView commentsCount,
      @NonNull TextView headline, @NonNull TextView leadText, @NonNull AppCompatTextView tag,
      @NonNull LinearLayout bottomGroup) {
    this.rootView = rootView;
    this.teaserCommentIcon = teaserCommentIcon;
    this.savedArticlesButton = savedArticlesButton;
    this.tagLayout = tagLayout;
    this.contentLayout = contentLayout;
    this.readCheckbox = readCheckbox;
    this.commentsCount = commentsCount;
    this.headline = headline;
    this.leadText = leadText;
    this.tag = tag;
    this.bottomGroup = bottomGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached and then added with addView if attachToParent is true, so
   * parent must be non-null in that case. With attachToParent false, parent may be null and only
   * affects layout params.
   */
  @NonNull
  public static WelveRixTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_news_digest_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the teaser layout's root. It is cast to ConstraintLayout once the first two lookups
   * pass, and the cast fails with ClassCastException for any other root type.
   */
  @NonNull
  public static WelveRixTeaserBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Worked case: if ivReadCheckbox and lblTeaserHeadline are both absent, the break at the
    // checkbox check leaves id at R.id.ivReadCheckbox. The message then names only that id.
    missingId: {
      id = R.id.btnTeaserComment;
      ImageView teaserCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (teaserCommentIcon == null) {
        break missingId;
      }

      id = R.id.btnTeaserSavedArticles;
      AnimatedButton savedArticlesButton = ViewBindings.findChildViewById(rootView, id);
      if (savedArticlesButton == null) {
        break missingId;
      }

      ConstraintLayout tagLayout = (ConstraintLayout) rootView;

      id = R.id.clTeaserTag;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivReadCheckbox;
      AppCompatImageView readCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (readCheckbox == null) {
        break missingId;
      }

      id = R.id.lblTeaserCommentsCount;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.lblTeaserHeadline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.lblTeaserLeadText;
      TextView leadText = ViewBindings.findChildViewById(rootView, id);
      if (leadText == null) {
        break missingId;
      }

      id = R.id.lblTeaserTag;
      AppCompatTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.llBottomGroup;
      LinearLayout bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, so tagLayout (the root) comes before
      // contentLayout (clTeaserTag). Reordering the lookups must keep this argument order.
      return new WelveRixTeaserBinding((ConstraintLayout) rootView, teaserCommentIcon,
          savedArticlesButton, tagLayout, contentLayout, readCheckbox, commentsCount, headline,
          leadText, tag, bottomGroup);
    }
    // getResourceName maps the id to its full resource name, so the message ends with the
    // package:id/entry form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
