/*
 * Shows one news digest article teaser as a card with headline, lead text, numbered tag, read
 * mark, comment count and saved button. Construction inflates the layout and wraps it in
 * TeaserViews. From init it settles the bottom row once according to teaserConfig.isBottomEnabled,
 * posts a touch delegate and sets tooltips. render and the other TeaserItemView methods then
 * update the views for each article, and the click properties expose taps as flows.
 */
package app.teaser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import app.binding.WelveRixTeaserBinding
import app.welverix.R
import app.resource.Strings
import app.teaser2.TeaserView
import app.theme.res.AppDimenRes
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import teaser.TeaserConfig
import ui.util.DimensionResolver
import reactivecircus.flowbinding.android.view.clicks
import ui.ext.marginRect
import ui.ext.setGone
import ui.ext.setInvisible
import ui.ext.setVisible

/** The news digest's article teaser view. */
typealias TeaserArticleView = TeaserCardView

class TeaserCardView(
    context: Context,
    attrs: AttributeSet?,
    private val teaserConfig: TeaserConfig
) : MaterialCardView(context, attrs),
    TeaserItemView {

    //region Views
    private val binding = WelveRixTeaserBinding.inflate(LayoutInflater.from(context), this, true)
    private val viewHolder = TeaserViews(binding)

    /**
     * These three views are shown or hidden together by updateBottomVisibility. setCommentState
     * later toggles commentsCount and savedIcon separately for each article.
     */
    private fun getBottomViews(): List<View> = listOf(viewHolder.savedButton, viewHolder.commentsCount, viewHolder.savedIcon)
    //endregion

    init {
        // The property initializers above run before this block, so binding and viewHolder already
        // exist when setupUi reads them.
        radius = 0f
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        setupUi(context)
    }

    //region View setup
    private fun applyBottomMargin() {
        // Edits the existing params in place and keeps the left, top and right margins. The cast
        // holds only while viewHolder.root sits directly in this card, which is a FrameLayout.
        val margin = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
        (viewHolder.root.layoutParams as FrameLayout.LayoutParams).also {
            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, margin)
        }
    }

    /**
     * Posted so that it runs on a later main-thread pass instead of during construction. The
     * delegate is set on this card and targets only savedButton.
     */
    private fun installTouchDelegate() = post {
        touchDelegate =
            DimensionResolver.createTouchDelegate(viewHolder.savedButton, marginRect())
    }

    private fun hideBottomViews() = getBottomViews().forEach { it.setGone() }

    private fun showBottomViews() = getBottomViews().forEach { it.setVisible() }

    private fun bindHeadline(headline: String) {
        viewHolder.headline.text = headline
    }

    private fun bindReadState(isRead: Boolean) =
        if (isRead) viewHolder.statusIcon.setVisible() else viewHolder.statusIcon.setGone()

    /**
     * Null and empty lead text are treated alike: the view is made invisible and its previous text
     * is left unchanged.
     */
    private fun bindLead(leadText: String?) = if (leadText.isNullOrEmpty()) {
        viewHolder.leadText.setInvisible()
    } else {
        viewHolder.leadText.setVisible()
        viewHolder.leadText.text = leadText
    }

    private fun bindSavedState(isArticleSaved: Boolean) =
        if (teaserConfig.isBottomEnabled) {
            viewHolder.savedButton.setSaved(isArticleSaved, false)
        }else{
        }

    /**
     * Runs once from setupUi. When enabled, all three bottom views are shown. When disabled, they
     * are hidden and the root's bottom margin is set to viewMarginLarge.
     */
    private fun updateBottomVisibility() =
        when (teaserConfig.isBottomEnabled) {
            true -> showBottomViews()
            else -> {
                hideBottomViews()
                applyBottomMargin()

            }
        }.also {
            // Runs after either branch, so the saved button always starts unsaved, without
            // animation and with notify set.
            viewHolder.savedButton.setState(false, animate = false, notify = true)
        }

    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(viewHolder.savedButton, context.getString(Strings.teaser_saved_articles_tooltip))
        TooltipCompat.setTooltipText(viewHolder.commentsCount, context.getString(Strings.teaser_comments_tooltip))
        // savedIcon holds the comment icon, so it shares the comments tooltip.
        TooltipCompat.setTooltipText(viewHolder.savedIcon, context.getString(Strings.teaser_comments_tooltip))
    }

    private fun setupUi(context: Context) {
        updateBottomVisibility()
        installTouchDelegate()
        setupTooltips(context)
    }
    //endregion

    //region TeaserItemView
    override fun bindTag(index: Int, tag: TeaserView.TeaserArticleModel.TeaserBody.TeaserTag) {
        // The index is printed as given. For example, index 3 with tag name "Sport" gives "3.
        // Sport".
        val label = "$index. ${tag.name}"
        viewHolder.tagText.text = label
    }

    override fun setIndexMargin(index: Int) {
        (viewHolder.root.layoutParams as FrameLayout.LayoutParams).also { params ->
            val margin = resources.getDimensionPixelSize(R.dimen.news_digest_extra_margin)
            // Even indexes get the extra margin on the left and odd ones on the right, so index 0
            // goes left and 1 goes right. The other margins are kept.
            if (index % 2 == 0) {
                params.setMargins(margin, params.topMargin, params.rightMargin, params.bottomMargin)
            } else {
                params.setMargins(params.leftMargin, params.topMargin, margin, params.bottomMargin)
            }
        }
    }

    /**
     * Binds in a fixed order. The comment and saved steps do nothing while the bottom row is
     * disabled.
     */
    override fun render(teaserArticleModel: TeaserView.TeaserArticleModel) {
        teaserArticleModel.apply {
            bindHeadline(body.headline)
            bindLead(body.leadText)
            setCommentState(bottom.commentsEnabled, bottom.commentCount)
            bindSavedState(bottom.isSaved)
            bindReadState(isRead)
        }
    }

    override fun setCommentState(isCommentingEnabled: Boolean, commentCount: Int) {
        // With the bottom row disabled, these views stay hidden as setup left them, whatever the
        // arguments.
        if (teaserConfig.isBottomEnabled.not()) return

        when {
            isCommentingEnabled.not() -> {
                viewHolder.commentsCount.setGone()
                viewHolder.savedIcon.setGone()
            }
            else -> {
                // With commenting on, the icon always shows and the number only for a positive
                // count. A count of 0 shows the icon alone, and 12 shows the icon with "12".
                viewHolder.savedIcon.setVisible()
                when {
                    commentCount <= 0 -> viewHolder.commentsCount.setGone()
                    else -> {
                        viewHolder.commentsCount.setVisible()
                        viewHolder.commentsCount.text = commentCount.toString()
                    }
                }
            }
        }
    }
    //endregion

    //region Teaser interactions
    override val commentsClicks: Flow<Unit>
        get() = merge(
            viewHolder.savedIcon.clicks(),
            viewHolder.commentsCount.clicks(),
        )
    /**
     * Each getter builds a new flow on every access. commentsClicks merges taps on the comment
     * icon and on the count into one flow.
     */
    override val savedArticleClicks: Flow<Unit> get() = viewHolder.savedButton.clicks()
    override val tagClicks: Flow<Unit> get() = viewHolder.tagText.clicks()
    //endregion
}
