/*
 * Builds and hosts the row of tappable icons along the bottom of article detail screens.
 * ItemFactory turns resource IDs into ToolbarItem values, resolving each icon for the article
 * style through ThemedDrawableSource. setItems turns each item into a ToolbarItemView with equal
 * layout weight. Each view's clicks are mapped to its item ID, so getClicks can merge them into
 * one stream. The ItemFactory visibility and activation helpers find views by child index, so they
 * assume the four items from getItems were passed to setItems in that order.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jakewharton.rxbinding3.view.clicks
import com.manchester.evening.news.R
import drawables.DrawableUtils
import io.reactivex.Observable
import styling.ThemedDrawableSource
import themes.ThemeHelper
import widgets.ToolbarItemView

/**
 * Simple view to contain and display the different tappable views on the bottom toolbar of the article detail screens.
 */
class BottomToolbarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

	/**
	 * One click stream per child view, in child order; setItems clears and rebuilds it with the
	 * views, so it matches the current children.
	 */
	private val clicks = mutableListOf<Observable<Int>>()
	/**
	 * Resolved on the first addItem rather than at construction; every item gets this fixed
	 * height.
	 */
	private val itemHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height) }

	init {
		orientation = HORIZONTAL
		// A background is set only in dark mode: the theme surface colour with the elevation
		// overlay for the viewMargin dimension, so the bar reads as raised; in light mode any
		// background from attrs is left as is.
		if (ThemeHelper.isDarkMode(context)) {
			val elevation = resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat()
			setBackgroundColor(ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation))
		}
	}

	/**
	 * Holder for one entry; label may be null here, but createItemView throws if it is.
	 */
	class ToolbarItem(
		@IdRes val id: Int,
		val label: CharSequence?,
		val contentDescription: CharSequence,
		val tooltip: CharSequence,
		val drawable: Drawable
	)

	object ItemFactory {

		fun setCommentsVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
			// Index 2 is the comments item only under the getItems order (share, bookmarks,
			// comments, text resize). GONE rather than INVISIBLE lets the weighted siblings widen
			// to fill the gap.
			bottomToolbar.getChildAt(2).visibility = if (visible) View.VISIBLE else View.GONE
		}

		fun setBookmarksVisible(bottomToolbar: BottomToolbarView, visible: Boolean) {
			// Index 1 is the bookmarks item under the getItems order.
			bottomToolbar.getChildAt(1).visibility = if (visible) View.VISIBLE else View.GONE
		}

		fun setBookmarkActivated(bottomToolbar: BottomToolbarView, activated: Boolean) {
			// Activated switches the bookmark StateListDrawable to the bookmarked icon, which
			// fades in.
			bottomToolbar.getChildAt(1).isActivated = activated
		}

		private fun getThemedDrawable(context: Context, @DrawableRes id: Int, @AttrRes themeAttr: Int) =
			DrawableUtils.getThemedDrawable(context, id, themeAttr)

		/**
		 * Both themed icons go into one StateListDrawable keyed on state_activated, so
		 * setBookmarkActivated only flips a view flag instead of swapping drawables.
		 */
		private fun createBookmarkIcon(context: Context, articleStyle: String): StateListDrawable {
			val drawableSource = ThemedDrawableSource(articleStyle)

			val bookmarkedDrawable = drawableSource.resolve(
				context,
				R.drawable.ic_bottom_toolbar_bookmarked,
				::getThemedDrawable
			)
			val unbookmarkedDrawable = drawableSource.resolve(
				context,
				R.drawable.ic_bottom_toolbar_unbookmarked,
				::getThemedDrawable
			)

			return StateListDrawable().apply {
				// The incoming icon fades in over the platform long animation time and the
				// outgoing one fades out over the short one.
				enterFadeDuration = context.resources.getInteger(android.R.integer.config_longAnimTime)
				exitFadeDuration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
				addState(intArrayOf(android.R.attr.state_activated), bookmarkedDrawable)
				// The negated attribute matches whenever activated is not set, so one of the two
				// states matches any state set.
				addState(intArrayOf(-android.R.attr.state_activated), unbookmarkedDrawable)
			}
		}

		/**
		 * This order fixes the child indices used by the visibility and activation helpers;
		 * reordering or inserting items here shifts them.
		 */
		fun getItems(context: Context, articleStyle: String): List<ToolbarItem> {
			return listOf(
				createItem(
					context,
					R.id.article_detail_bottom_toolbar_share,
					R.string.article_bottom_toolbar_share_text,
					R.string.article_bottom_toolbar_share_content_desc,
					R.string.article_bottom_toolbar_share_tooltip,
					R.drawable.ic_bottom_toolbar_share,
					articleStyle
				),
				createItemWithDrawable(
					context,
					R.id.article_detail_bottom_toolbar_bookmarks,
					R.string.article_bottom_toolbar_bookmarks_text,
					R.string.article_bottom_toolbar_bookmarks_content_desc,
					R.string.article_bottom_toolbar_bookmarks_tooltip,
					createBookmarkIcon(context, articleStyle)
				),
				createItem(
					context,
					R.id.article_detail_bottom_toolbar_comments,
					R.string.article_bottom_toolbar_comments_text,
					R.string.article_bottom_toolbar_comments_content_desc,
					R.string.article_bottom_toolbar_comments_tooltip,
					R.drawable.ic_bottom_toolbar_comment,
					articleStyle
				),
				createItem(
					context,
					R.id.article_detail_bottom_toolbar_text_resize,
					R.string.article_bottom_toolbar_text_resize_text,
					R.string.article_bottom_toolbar_text_resize_content_desc,
					R.string.article_bottom_toolbar_text_resize_tooltip,
					R.drawable.ic_bottom_toolbar_text_resize,
					articleStyle
				)
			)
		}

		private fun createItem(
			context: Context,
			@IdRes id: Int,
			@StringRes label: Int,
			@StringRes contentDescription: Int,
			@StringRes tooltip: Int,
			@DrawableRes icon: Int,
			articleStyle: String
		): ToolbarItem {
			val drawableSource = ThemedDrawableSource(articleStyle)
			// The icon is resolved for the given article style, with getThemedDrawable as the
			// loader.
			val drawable = drawableSource.resolve(context, icon, ::getThemedDrawable)
			return createItemWithDrawable(context, id, label, contentDescription, tooltip, drawable)
		}

		private fun createItemWithDrawable(
			context: Context,
			@IdRes id: Int,
			@StringRes label: Int,
			@StringRes contentDescription: Int,
			@StringRes tooltip: Int,
			drawable: Drawable?
		): ToolbarItem {
			// The drawable!! below throws NullPointerException when resolve returned null, so a
			// missing icon fails when the item is built rather than when it is drawn.
			return ToolbarItem(
				id,
				context.getString(label),
				context.getString(contentDescription),
				context.getString(tooltip),
				drawable!!
			)
		}
	}

	/**
	 * Sets the items that this bottom toolbar should contain, replacing all existing ones.
	 */
	fun setItems(items: List<ToolbarItem>, articleStyle: String) {
		// Streams are cleared together with the views so the two stay aligned. An Observable taken
		// earlier from getClicks still holds the old streams, so call getClicks again after this.
		clicks.clear()
		removeAllViews()
		for (item in items) {
			addItem(item, articleStyle)
		}
	}

	/**
	 * @return an observable of the resource ID of the item that was clicked on.
	 */
	fun getClicks(): Observable<Int> = Observable.merge(clicks)

	private fun addItem(item: ToolbarItem, articleStyle: String) {
		val view = createItemView(item, articleStyle)
		// Each click becomes the item ID, so subscribers to the merged stream can tell items
		// apart; the same ID is also set as the view ID.
		clicks.add(view.clicks().map { item.id })
		addView(view, createLayoutParams())
	}

	private fun createLayoutParams(): LayoutParams {
		// Width 0 with weight 1 splits the bar equally among visible children: four items on a
		// 1080 px bar get 270 px each, or 360 px each once comments is GONE.
		val layoutParams = LayoutParams(0, itemHeight)
		layoutParams.weight = 1f
		return layoutParams
	}

	private fun createItemView(item: ToolbarItem, articleStyle: String): ToolbarItemView =
		ToolbarItemView(context, null).apply {
			id = item.id
			// Throws NullPointerException when the item has no label; items from ItemFactory
			// always carry one from getString.
			label = item.label!!
			// articleStyle is passed through so the view styles the icon for the same article
			// style as the drawable.
			setIcon(item.drawable, articleStyle)
			contentDescription = item.contentDescription
			TooltipCompat.setTooltipText(this, item.tooltip)
		}
}
