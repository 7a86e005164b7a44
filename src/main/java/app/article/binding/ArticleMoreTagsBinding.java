package app.article.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** A view binding class for the article more tags. */
public final class ArticleMoreTagsBinding implements ViewBinding {
  @NonNull private final View rootView;

  /** The top divider for more tags */
  @NonNull public final View divArticleMoreTagsTop;

  /** The flexbox layout that holds the tags */
  @NonNull public final FlexboxLayout fblArticleMoreTags;

  /** The title label of the more tags section */
  @NonNull public final TextView lblArticleMoreTagsTitle;

  /**
   * Only bind creates instances, and only after every required view has been found.
   */
  private ArticleMoreTagsBinding(
      @NonNull View rootView,
      @NonNull View divArticleMoreTagsTop,
      @NonNull FlexboxLayout fblArticleMoreTags,
      @NonNull TextView lblArticleMoreTagsTitle) {
    this.rootView = rootView;
    this.divArticleMoreTagsTop = divArticleMoreTagsTop;
    this.fblArticleMoreTags = fblArticleMoreTags;
    this.lblArticleMoreTagsTitle = lblArticleMoreTagsTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds to views already under rootView. Ids are looked up in the order below, and the first one
   * not found ends the lookup, so the exception names only that first missing view.
   */
  @NonNull
  public static ArticleMoreTagsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId:
    {
      id = ViewIds.divArticleMoreTagsTop;
      View divArticleMoreTagsTop = ViewBindings.findChildViewById(rootView, id);
      if (divArticleMoreTagsTop == null) {
        break missingId;
      }

      id = ViewIds.fblArticleMoreTags;
      FlexboxLayout fblArticleMoreTags = ViewBindings.findChildViewById(rootView, id);
      if (fblArticleMoreTags == null) {
        break missingId;
      }

      id = ViewIds.lblArticleMoreTagsTitle;
      TextView lblArticleMoreTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblArticleMoreTagsTitle == null) {
        break missingId;
      }

      return new ArticleMoreTagsBinding(
          rootView, divArticleMoreTagsTop, fblArticleMoreTags, lblArticleMoreTagsTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message; a missing view
    // is reported by throwing, never by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** A convenience call to create and add this view to your layout. */
  @NonNull
  public static ArticleMoreTagsBinding inflate(
      @NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    } else {
      // The layout is added to parent itself, so the lookups in bind run over parent rather than
      // over a separately inflated root.
      inflater.inflate(LayoutIds.view_article_more_tags, parent);
      return ArticleMoreTagsBinding.bind(parent);
    }
  }
}
