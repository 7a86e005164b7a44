/*
 * A card that shows one article teaser, laid out and styled by the TeaserConfig it is given.
 * Construction picks the horizontal or vertical binding by orientation and wraps it in
 * bindingAdapter. It then runs setupUi once to apply the config's sizes, colors, footer
 * visibility, subtype layout and guideline. render fills the views from a TeaserArticleModel and
 * can be called again with new data, so each setter also resets what an earlier call set. The
 * pulse animator and subtype icon are made once at setup and reused by every render.
 */
package teaser

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import reactivecircus.flowbinding.android.view.clicks
import app.resource.Dimens
import app.resource.Drawables
import app.resource.Ids
import app.resource.Strings
import app.teaser.binding.TeaserHorizontalBinding
import app.teaser.binding.TeaserVerticalBinding
import app.teaser2.TeaserView
import app.teaser2.TeaserViews
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.theme.res.AppFontRes
import app.theme.res.CoreStyleRes
import app.topic.ui.ArticleLabel
import app.topic.ui.TeaserOrientation
import ui.ext.marginRect
import ui.ext.setGone
import ui.ext.setInvisible
import ui.ext.setVisible
import logging.Logger
import ui.util.DimensionResolver
import app.ui.widgets.PulseAnimationFactory

/**
 * teaserConfig is never replaced, so layout choices are fixed at construction and only content
 * changes per render.
 */
class TeaserCardView(context: Context, attrs: AttributeSet?, private val teaserConfig: TeaserConfig) : MaterialCardView(context, attrs), TeaserView {

    /**
     * Holds either a TeaserHorizontalBinding or a TeaserVerticalBinding, matching
     * teaserConfig.orientation.
     */
    var binding: ViewBinding
    /**
     * Built with the binding in the slot for its orientation and null in the other.
     */
    var bindingAdapter: TeaserViews
    /**
     * Solid surfaceVariant color drawable, made in setupTeaserSize and shown while a remote image
     * loads.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Built once in createPulseAnimator. It is started only for LIVE labels and ended on each
     * render of non-empty label text.
     */
    private var pulseAnimator: ObjectAnimator? = null
    private var subtypeIcon: Drawable? = null
    /**
     * isLarge and isSmall follow orientation only, not the size config. For example, a vertical
     * BottomTeaserConfig card is isLarge yet uses SmallSizeConfig's image height.
     */
    private val isLarge: Boolean = teaserConfig.orientation == TeaserOrientation.VerticalOrientation
    private val isSmall: Boolean = teaserConfig.orientation == TeaserOrientation.HorizontalOrientation

    init {
        // Inflated with attachToParent true, so the layout root is added to this card directly.
        binding = when (teaserConfig.orientation) {
            TeaserOrientation.HorizontalOrientation -> {
                TeaserHorizontalBinding.inflate(LayoutInflater.from(context), this, true)
            }
            TeaserOrientation.VerticalOrientation -> {
                TeaserVerticalBinding.inflate(LayoutInflater.from(context), this, true)
            }
        }
        bindingAdapter = when (teaserConfig.orientation) {
            // The casts match because both whens branch on the same orientation.
            TeaserOrientation.HorizontalOrientation -> TeaserViews(null, binding as TeaserHorizontalBinding)
            TeaserOrientation.VerticalOrientation -> TeaserViews(binding as TeaserVerticalBinding, null)
        }

        // The card fills the parent's width, wraps its content height and has the small margin on
        // all four sides. The unqualified LayoutParams is the FrameLayout kind the card inherits.
        with(LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {
            val margin = context.resources.getDimensionPixelSize(AppDimenRes.viewMarginSmall)
            setMargins(margin, margin, margin, margin)
            layoutParams = this
        }

        // Compat padding reserves room for the shadow inside the card bounds. The corner radius
        // reuses the viewMargin dimension.
        useCompatPadding = true
        radius = context.resources.getDimensionPixelSize(AppDimenRes.viewMargin).toFloat()


        // isElevated defaults to false in TeaserConfig, and neither ConfigurableTeaserConfig nor
        // BottomTeaserConfig overrides it, so these cards lie flat.
        if (!teaserConfig.isElevated) {
            elevation = 0f
        }

        setupUi(context)
    }

    /**
     * Runs once from init. createPulseAnimator must come before any render, because render uses
     * subtypeIcon. updateSubtypeLayout runs after setupTeaserSize, so both have set layout params
     * before the subtype layout clones them.
     */
    private fun setupUi(context: Context) {
        setupTeaserSize(context)
        setupTeaserType(context)
        setupBottomIcons(context)
        createPulseAnimator()
        setupTouchDelegate()
        setupTooltips(context)
        updateSubtypeLayout()
        updateGuidelinePercent()
    }

    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(
            bindingAdapter.saveButton,
            context.getString(Strings.teaser_saved_articles_tooltip)
        )

        TooltipCompat.setTooltipText(
            bindingAdapter.commentCount,
            context.getString(Strings.teaser_comments_tooltip)
        )

        TooltipCompat.setTooltipText(
            bindingAdapter.thumbnail,
            context.getString(Strings.teaser_comments_tooltip)
        )
    }

    private fun setHeadline(headline: String) {
        bindingAdapter.headline.text = headline
    }

    /**
     * Writes the lead into the timestamp view. The view is gone when the config hides lead text,
     * so it frees its space. For null or empty text it is invisible and keeps its space.
     */
    private fun setLeadText(leadText: String?) {
        if (!teaserConfig.isLeadVisible) {
            bindingAdapter.timestamp.setGone()
        } else if (leadText.isNullOrEmpty()) {
            bindingAdapter.timestamp.setInvisible()
        } else {
            bindingAdapter.timestamp.setVisible()
            bindingAdapter.timestamp.text = leadText
        }
    }

    /**
     * Both branches reset drawable, background and scale type, because a reused card may still
     * carry values from the other branch.
     */
    private fun loadImage(imageUrl: String?, subtype: ArticleLabel) {
        val context = this.context

        if (imageUrl.isNullOrEmpty()) {
            // Clearing cancels any pending Glide load for this view, so an earlier URL cannot
            // overwrite the placeholder.
            Glide.with(context).clear(bindingAdapter.leadImage)
            bindingAdapter.leadImage.setImageDrawable(teaserConfig.placeholder)
            bindingAdapter.leadImage.setBackgroundColor(ContextCompat.getColor(this.context, AppColorRes.colorSurfaceVariant))
            bindingAdapter.leadImage.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            bindingAdapter.leadImage.setImageDrawable(placeholderDrawable)
            bindingAdapter.leadImage.background = null
            bindingAdapter.leadImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // Center-crops the image, then rounds all corners by getSubtypeCornerRadius, which is
            // 0 for most teasers. placeholderDrawable shows until the bitmap arrives.
            Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(getSubtypeCornerRadius(subtype), 0, RoundedCornersTransformation.CornerType.ALL)))).placeholder(placeholderDrawable).into(bindingAdapter.leadImage)
        }
    }

    /**
     * The unread branch re-applies the text appearances, which also restores their style colors.
     * Without it, a card once rendered as read would keep the tertiary color.
     */
    private fun setReadState(isRead: Boolean) {
        if (isRead) {
            val color = ContextCompat.getColor(context, AppColorRes.textColorTertiary)
            bindingAdapter.headline.setTextColor(color)
            bindingAdapter.timestamp.setTextColor(color)
        } else {
            TextViewCompat.setTextAppearance(bindingAdapter.headline, teaserConfig.textAppearance)
            TextViewCompat.setTextAppearance(bindingAdapter.timestamp, CoreStyleRes.Text_Body2)
        }
    }

    /**
     * Fills every view from the model. setReadState runs after the text setters and changes only
     * text style and color, and the footer check runs last over the same bottom values.
     */
    override fun render(teaserArticleModel: TeaserView.TeaserArticleModel) {
        setHeadline(teaserArticleModel.body.headline)
        setLeadText(teaserArticleModel.body.leadText)
        loadImage(teaserArticleModel.top.imageUrl, teaserArticleModel.top.subtype)
        renderSubtype(teaserArticleModel.top.subtype)

        setTimestamp(teaserArticleModel.bottom.timestamp)
        setCommentState(teaserArticleModel.bottom.commentsEnabled, teaserArticleModel.bottom.commentCount)
        setSavedArticleState(teaserArticleModel.bottom.savedArticlesEnabled, teaserArticleModel.bottom.isSaved)

        setReadState(teaserArticleModel.isRead)

        hideEmptyFooter(teaserArticleModel.bottom.savedArticlesEnabled, teaserArticleModel.bottom.commentsEnabled, teaserArticleModel.bottom.timestamp)
    }

    /**
     * The divider is hidden only when the footer would show nothing: comments off, save button off
     * and an empty timestamp.
     */
    private fun hideEmptyFooter(savedArticles: Boolean, showComments: Boolean, timestamp: String) {
        if (!showComments && !savedArticles && timestamp.isEmpty()) {
            bindingAdapter.divider.setGone()
        }
    }

    /**
     * Writes the config's image height into the image's existing layout params, and it takes
     * effect on the next layout.
     */
    private fun setupTeaserSize(context: Context) {
        val resources = context.resources

        TextViewCompat.setTextAppearance(bindingAdapter.headline, teaserConfig.textAppearance)


        bindingAdapter.leadImage.layoutParams.height = teaserConfig.getImageHeight(resources)

        placeholderDrawable = ColorDrawable(ContextCompat.getColor(context, AppColorRes.colorSurfaceVariant))

        // Non-vertical teasers clip the image to the outline drawable's shape.
        if (!isLarge) {
            applyImageOutline()
        }


        // Horizontal, non-compact teasers get a right image margin when tags are stacked or not
        // all caps. BottomTeaserConfig with a subtype has isTagStacked true and gets viewMargin.
        // ConfigurableTeaserConfig with a subtype has isTagStacked false and isAllCaps true and
        // gets 0.
        if (isSmall && !teaserConfig.isCompact) {
            (bindingAdapter.leadImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                0, 0, if (teaserConfig.isTagStacked || !teaserConfig.isAllCaps) resources.getDimensionPixelSize(AppDimenRes.viewMargin) else 0, 0
            )
        }
    }

    private fun applyImageOutline() {
        bindingAdapter.leadImage.clipToOutline = true
        bindingAdapter.leadImage.setBackgroundResource(Drawables.teaser_image_outline)
    }

    /**
     * Divider and container colors come from the config. With ThemeColorConfig the container is
     * transparent.
     */
    private fun setupTeaserType(context: Context) {
        bindingAdapter.divider.setBackgroundColor(teaserConfig.getFooterColor(context))
        bindingAdapter.container.setBackgroundColor(teaserConfig.getBackgroundColor(context))
    }

    /**
     * With the footer disabled, its views are gone and the container gains a large bottom margin
     * instead. Icon colors and the save button reset apply either way.
     */
    private fun setupBottomIcons(context: Context) {
        if (teaserConfig.isBottomEnabled) {
            showBottomViews()
        } else {
            hideBottomViews()
            addBottomMargin()
        }
        val color = teaserConfig.getIconColor(context)

        bindingAdapter.commentCount.setTextColor(color)
        bindingAdapter.thumbnail.setColorFilter(color)
        bindingAdapter.saveButton.setColorChecked(color)
        bindingAdapter.saveButton.setColorUnchecked(color)
        bindingAdapter.saveButton.setState(false, animate = false, notify = true)
    }

    /**
     * Keeps the container's other margins and replaces only the bottom one. The cast needs the
     * container's params to be the card's FrameLayout LayoutParams.
     */
    private fun addBottomMargin() {
        val bottomMargin = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)

        with(bindingAdapter.container.layoutParams as LayoutParams) {
            setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
        }
    }

    /**
     * Deferred with post because the card has no size during construction. The delegate built from
     * saveButton and the marginRect bounds is then set on this card.
     */
    private fun setupTouchDelegate() {
        post {
            val bounds = marginRect()

            val delegate = DimensionResolver.createTouchDelegate(
                bindingAdapter.saveButton,
                bounds
            )

            touchDelegate = delegate
        }
    }

    /**
     * The animator is built for the same drawable that renderSubtype puts on tagView for LIVE
     * labels.
     */
    private fun createPulseAnimator() {
        val context = this.context
        subtypeIcon = PulseAnimationFactory.createDrawable(
            context,
            AppColorRes.colorOnPrimaryOnly
        )

        pulseAnimator = PulseAnimationFactory.createPulseAnimator(subtypeIcon!!)
    }

    /**
     * All-caps tags stretch between their constraints (0dp width), while other tags wrap but are
     * capped by their constraints. Stacked horizontal caps tags get a right margin, and vertical
     * non-caps tags get extra top padding.
     */
    private fun updateSubtypeLayout() {
        bindingAdapter.tagView.isAllCaps = teaserConfig.isAllCaps

        if (teaserConfig.isAllCaps) {
            bindingAdapter.tagView.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

            if (isSmall && teaserConfig.isTagStacked) {
                (bindingAdapter.tagView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    0,
                    resources.getDimensionPixelSize(AppDimenRes.viewMargin),
                    0
                )
            }
        } else {
            (bindingAdapter.tagView.layoutParams as ConstraintLayout.LayoutParams).constrainedWidth = true
            if (isLarge) {
                with(bindingAdapter.tagView) {
                    setPadding(paddingLeft, resources.getDimensionPixelSize(AppDimenRes.viewMargin), paddingRight, paddingBottom)
                }
            }
        }

        setSubtypeFont(teaserConfig.isAllCaps)

        // Must run after the changes above, because ConstraintSet.clone copies each child's
        // current layout params. The width and margins set here are then carried into applyTo, not
        // overwritten.
        applySubtypeConstraints()
    }


    /**
     * Uses the default percentage when tags are stacked and not all caps, e.g. BottomTeaserConfig
     * without a subtype, and the subtype percentage otherwise. It does nothing when bindingAdapter
     * has no guideline.
     */
    private fun updateGuidelinePercent() {
        val outValue = TypedValue()
        if (!teaserConfig.isAllCaps && teaserConfig.isTagStacked) {
            // resolveRefs true follows resource references. outValue.float reads the value as a
            // float, so these dimensions must be stored as floats.
            context.resources.getValue(
                Dimens.horiz_teaser_default_guideline_percentage,
                outValue,
                true
            )
        } else {
            context.resources.getValue(
                Dimens.horiz_teaser_subtype_guideline_percentage,
                outValue,
                true
            )
        }

        bindingAdapter.guideline?.setGuidelinePercent(outValue.float)
    }

    /**
     * Only horizontal teasers with unstacked tags move the tag. It goes to the top, right of the
     * guideline, the cover image stretches to the bottom, and the headline follows below the tag
     * with a large margin.
     */
    private fun applySubtypeConstraints() {
        if (isSmall && !teaserConfig.isTagStacked) {
            // Set before cloning so the clone keeps this height. If it were set after, applyTo
            // would restore the old value.
            bindingAdapter.tagView.layoutParams.height =
                context.resources.getDimensionPixelSize(Dimens.vert_teaser_tag_text_height)

            // moves the subtype to the top, right of the guideline, with the headline below it
            val constraintSet = ConstraintSet()
            constraintSet.clone(bindingAdapter.container)
            constraintSet.connect(
                Ids.ivTeaserCover,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
            )

            constraintSet.connect(
                Ids.lblTeaserSubtype,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0
            )

            constraintSet.connect(
                Ids.lblTeaserSubtype,
                ConstraintSet.START,
                Ids.guideline,
                ConstraintSet.END,
                0
            )

            constraintSet.connect(
                Ids.lblTeaserSubtype,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                0
            )

            // Drops the tag's bottom link, so it hangs from the top instead of being centered
            // between top and bottom.
            constraintSet.clear(
                Ids.lblTeaserSubtype,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                Ids.lblTeaserHeadline, ConstraintSet.TOP,
                Ids.lblTeaserSubtype, ConstraintSet.BOTTOM,
                context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
            )

            constraintSet.applyTo(bindingAdapter.container)
        }
    }

    private fun showBottomViews() {
        bottomViews.forEach { it.setVisible() }
    }

    private fun hideBottomViews() {
        bottomViews.forEach { it.setGone() }
    }

    /**
     * Returns early when the footer is disabled, leaving the save button gone from setup.
     */
    private fun setSavedArticleState(savedArticlesEnabled: Boolean, isSaved: Boolean) {
        if (!teaserConfig.isBottomEnabled) {
            return
        }

        if (savedArticlesEnabled) {
            bindingAdapter.saveButton.setVisible()
            bindingAdapter.saveButton.setSaved(isSaved, false)
        } else {
            bindingAdapter.saveButton.setGone()
        }
    }

    /**
     * The timestamp text goes into the megaphone view, and is ignored when the footer is disabled.
     */
    private fun setTimestamp(timestamp: String) {
        if (!teaserConfig.isBottomEnabled) {
            return
        }
        bindingAdapter.megaphone.text = timestamp
    }

    private fun setSubtypeFont(isAllCaps: Boolean) {
        if (isAllCaps) {
            bindingAdapter.tagView.typeface = ResourcesCompat.getFont(context, AppFontRes.roboto_extra_bold)
        } else {
            bindingAdapter.tagView.typeface = ResourcesCompat.getFont(context, AppFontRes.roboto_medium)
        }
    }

    /**
     * Built anew on each access. Both showBottomViews and hideBottomViews walk these same five
     * views.
     */
    private val bottomViews: List<View>
        get() = listOf(bindingAdapter.saveButton,
            bindingAdapter.commentCount,
            bindingAdapter.thumbnail,
            bindingAdapter.megaphone,
            bindingAdapter.divider)

    /**
     * Enabled with count 3 shows the icon and "3". Count 0 keeps the icon but hides the number
     * while keeping its space. Disabled makes both invisible, not gone, so the footer keeps its
     * shape.
     */
    override fun setCommentState(isEnabled: Boolean, count: Int) {
        if (!teaserConfig.isBottomEnabled) {
            return
        }

        if (isEnabled) {
            bindingAdapter.thumbnail.setVisible()

            if (count > 0) {
                bindingAdapter.commentCount.setVisible()
                bindingAdapter.commentCount.text = count.toString()
            } else {
                bindingAdapter.commentCount.setInvisible()
            }
        } else {
            bindingAdapter.commentCount.setInvisible()
            bindingAdapter.thumbnail.setInvisible()
        }
    }

    /**
     * Each read builds a new flow, and taps on either the icon or the count emit.
     */
    override val commentsClicks: Flow<Unit>
        get() = merge(bindingAdapter.thumbnail.clicks(), bindingAdapter.commentCount.clicks())

    override val savedArticleClicks: Flow<Unit>
        get() = bindingAdapter.saveButton.clicks()

    /**
     * Clickability is checked when the property is read, not on each tap. Reading it before render
     * has marked a tagged label clickable gives a flow with no values.
     */
    override val tagClicks: Flow<Unit> get() = if (bindingAdapter.tagView.isClickable) {
        bindingAdapter.tagView.clicks()
    } else flowOf()

    /**
     * Clickability is set first, even for empty labels, so tagClicks follows the current label.
     */
    private fun renderSubtype(subtype: ArticleLabel) {
        setupSubtypeClicks(subtype)

        Logger.log("AA-430 renderSubtype: ${subtype.text}")
        // Empty text hides the tag but keeps its space.
        if (subtype.text.isEmpty()) {
            bindingAdapter.tagView.setInvisible()
        } else {
            bindingAdapter.tagView.setVisible()
            bindingAdapter.tagView.text = subtype.text
            val subtypeColor = ContextCompat.getColor(context, subtype.textColor)
            bindingAdapter.tagView.setTextColor(subtypeColor)

            // A null background id falls back to transparent, which replaces any earlier label's
            // background.
            bindingAdapter.tagView.setBackgroundResource(subtype.backgroundColor ?: android.R.color.transparent)

            // Ended before each label change so a pulse from an earlier LIVE render stops.
            pulseAnimator?.end()
            when (subtype) {
                is ArticleLabel.LIVE -> {
                    // LIVE puts the shared pulse icon at the start and starts its animator.
                    bindingAdapter.tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(subtypeIcon, null, null, null)
                    pulseAnimator?.start()
                }
                is ArticleLabel.TAG -> {
                    // TAG labels must carry an icon, and it goes at the end. A null icon throws
                    // here.
                    val icon = ContextCompat.getDrawable(context, subtype.icon!!.toInt())
                    bindingAdapter.tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
                }
                else -> {
                    // Other labels show an optional start icon. Null clears any icon left by an
                    // earlier render.
                    val icon = subtype.icon?.let { ContextCompat.getDrawable(context, it.toInt()) }
                    bindingAdapter.tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
                }
            }
        }
    }

    private fun setupSubtypeClicks(subtype: ArticleLabel) {
        bindingAdapter.tagView.isClickable = subtype is ArticleLabel.TAG && subtype.tag.isTagged
    }

    /**
     * Only horizontal teasers with stacked tags, such as BottomTeaserConfig, showing a TAG label
     * get rounded image corners. All other teasers get radius 0.
     */
    private fun getSubtypeCornerRadius(subtype: ArticleLabel): Int =
        if (isSmall && subtype is ArticleLabel.TAG && teaserConfig.isTagStacked) {
            resources.getDimensionPixelSize(AppDimenRes.imageCornerRadius)
        } else {
            0
        }

}
