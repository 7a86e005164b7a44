/*
 * Holds typed references to the views of the article detail screen, found once from an already
 * inflated root so callers do not repeat lookups. The static bind method is the only way to build
 * an instance. It casts the root, looks up eleven child ids in a fixed order and passes every
 * result to the private constructor. If any lookup comes back null, construction stops and a
 * NullPointerException names the missing id's resource, so no partly filled binding is ever
 * returned.
 */
package app.article.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ViewIds;

import com.jaltevio.article.view.meteredpaywall.MeteredPaywallView;

/**
 * Every public field is final and set only in the constructor, so a binding stays tied to the
 * single view tree it was built from; call bind again to get references for a new tree.
 */
public final class ArticleDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root view: bind assigns the cast root to both this field and rootView, so
   * getRoot() and containerLayout refer to one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final CoordinatorLayout coolArticleDetail;

  @NonNull
  public final FrameLayout flArticleDetailAd;

  @NonNull
  public final FrameLayout flArticleDetailSingle;

  @NonNull
  public final AppCompatImageView backArrow;

  @NonNull
  public final AppCompatImageView teaserBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar tbArticleDetail;

  @NonNull
  public final AppCompatTextView teaserIndexText;

  @NonNull
  public final MeteredPaywallView paywallView;

  @NonNull
  public final ViewPager2 vpArticleDetail;

  private ArticleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout toolbarLayout,
      @NonNull CoordinatorLayout coolArticleDetail, @NonNull FrameLayout flArticleDetailAd,
      @NonNull FrameLayout flArticleDetailSingle, @NonNull AppCompatImageView backArrow,
      @NonNull AppCompatImageView teaserBackground, @NonNull ProgressBar progressBar,
      @NonNull Toolbar tbArticleDetail, @NonNull AppCompatTextView teaserIndexText,
      @NonNull MeteredPaywallView paywallView, @NonNull ViewPager2 vpArticleDetail) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.toolbarLayout = toolbarLayout;
    this.coolArticleDetail = coolArticleDetail;
    this.flArticleDetailAd = flArticleDetailAd;
    this.flArticleDetailSingle = flArticleDetailSingle;
    this.backArrow = backArrow;
    this.teaserBackground = teaserBackground;
    this.progressBar = progressBar;
    this.tbArticleDetail = tbArticleDetail;
    this.teaserIndexText = teaserIndexText;
    this.paywallView = paywallView;
    this.vpArticleDetail = vpArticleDetail;
  }

  /**
   * Returns the root narrowed to ConstraintLayout, which the ViewBinding interface allows through
   * a covariant return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that already holds all eleven ids. A root of
   * another type fails with ClassCastException at the first cast, before any id is checked, and a
   * child of the wrong type fails the same way at its own cast.
   */
  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so when a break jumps out of this labelled block it
    // still holds the id that failed; only the final return leaves the block normally.
    missingId: {
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Lookups run in a fixed order and stop at the first null, so if both the toolbar layout and
      // the pager are missing, only the toolbar layout's id is reported.
      id = ViewIds.clWelveRixToolbar;
      ConstraintLayout toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ViewIds.coolArticleDetail;
      CoordinatorLayout coolArticleDetail =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coolArticleDetail == null) {
        break missingId;
      }

      id = ViewIds.flArticleDetailAd;
      FrameLayout flArticleDetailAd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flArticleDetailAd == null) {
        break missingId;
      }

      id = ViewIds.flArticleDetailSingle;
      FrameLayout flArticleDetailSingle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flArticleDetailSingle == null) {
        break missingId;
      }

      // Lookups search the whole subtree, so views nested inside the tbArticleDetail or coordinator still
      // resolve from rootView.
      id = ViewIds.ivBackArrow;
      AppCompatImageView backArrow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = ViewIds.ivTeaserIndexBackground;
      AppCompatImageView teaserBackground =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (teaserBackground == null) {
        break missingId;
      }

      id = ViewIds.pbArticleDetailExternalLoading;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tbArticleDetail;
      Toolbar tbArticleDetail = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (tbArticleDetail == null) {
        break missingId;
      }

      id = ViewIds.tvTeaserIndex;
      AppCompatTextView teaserIndexText =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (teaserIndexText == null) {
        break missingId;
      }

      id = ViewIds.viewPaywall;
      MeteredPaywallView paywallView = (MeteredPaywallView) ViewBindings.findChildViewById(rootView, id);
      if (paywallView == null) {
        break missingId;
      }

      id = ViewIds.vpArticleDetail;
      ViewPager2 vpArticleDetail = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpArticleDetail == null) {
        break missingId;
      }

      return new ArticleDetailBinding((ConstraintLayout) rootView, containerLayout, toolbarLayout,
          coolArticleDetail, flArticleDetailAd, flArticleDetailSingle, backArrow, teaserBackground,
          progressBar, tbArticleDetail, teaserIndexText, paywallView, vpArticleDetail);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the layout's id name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; for example, when only the back arrow
    // is absent, the name of ivBackArrow follows the prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
