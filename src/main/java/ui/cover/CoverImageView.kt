/*
 * Shows an article cover inside a ConstraintLayout: it inflates the cover layout, implements
 * CoverContract, and hands placeholders, corner transforms and credit formatting to a
 * CoverImageHelper it owns. Loading goes through Glide, and loadCover picks one of two view setups
 * by comparing width to height; showPlaceholder takes the same path with a null URL. Placeholders
 * from the helper are null until setPlaceholderProvider has been called. The caption methods also
 * set this view's own bottom margin. An overlay always sits as the child right after ivCover, and
 * setCoverImageView and clearOverlayViews both rely on that position.
 */
package ui.cover

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.article.binding.CoverContentBinding
import app.resources.ViewIds
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.theme.res.AppDrawableRes
import image.PlaceholderProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import ui.corners.CornerType
import ui.util.DimensionResolver

/**
 * Custom view extension for constraint layout.
 * Inflates cover content into this layout and provides additional behavior
 * through the internal [CoverImageHelper] instance.
 */
class CoverImageView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), CoverContract {

    /**
     * The tag is the simple class name, and the helper uses it both to register with the
     * placeholder provider and to request placeholders.
     */
    private val helper = CoverImageHelper(
        context,
        tag = CoverImageView::class.java.simpleName,
    )
    /**
     * Holds the background made by createPlaceholderBackground; once set, later calls return it
     * even when a different cornersType is passed.
     */
    private var placeholder: Drawable? = null
    private var cornerRadiusPx = 0

    /** Provides access to the child views of the inflated cover layout */
    private val binding: CoverContentBinding = CoverContentBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Width fills the parent and height wraps content, with large left, right and top margins;
        // the bottom margin is left to the caption methods.
        this.layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        ).apply {
            val margin = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
            leftMargin = margin
            rightMargin = margin
            topMargin = margin
        }
    }

    /**
     * Used when the caption is hidden, so the cover keeps spacing below it without the caption.
     */
    private fun applyLargeBottomMargin() {
        setLayoutBottomMargin(resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge))
    }

    /**
     * Builds a rounded rectangle in the surface-variant color the first time and caches it in the
     * placeholder field.
     */
    private fun createPlaceholderBackground(cornersType: CornerType): Drawable {
        return placeholder ?: GradientDrawable().apply {
            cornerRadii = CornerType.getCornerRadii(cornersType, cornerRadiusPx.toFloat())
            setColor(ContextCompat.getColor(context, AppColorRes.colorSurfaceVariant))
        }.also { placeholder = it }
    }

    private fun resetBottomMargin() {
        setLayoutBottomMargin(0)
    }

    /**
     * Changes nothing unless the current params are this layout's LayoutParams type; assigning
     * them back to layoutParams applies the new margin.
     */
    private fun setLayoutBottomMargin(margin: Int) {
        (layoutParams as? LayoutParams)?.let {
            it.bottomMargin = margin
            layoutParams = it
        }
    }

    override fun loadCover(
    coverUrl: String?,
    imageWidth: Int,
    imageHeight: Int,
    cornersType: CornerType,
    ) {
        // Let's ensure that load operation is not initiated with destroyed or finishing activity
        val activity: Activity? = DimensionResolver.findActivity(this)
        // Returns before touching any view, so whatever was shown before stays in place.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        // This local hides the cached field and is null when no placeholder provider is set.
        val placeholder: Drawable? = createPlaceholderDrawable(
            imageWidth,
            imageHeight,
            cornersType,
        )
        val cornerTransform = getCornerTransform(cornersType)
        // A 1200x800 image takes this branch; an 800x800 square goes to the blurred branch,
        // because the width must be strictly greater than the height.
        if (imageWidth > imageHeight) {
            // Load horizontal image into the main image view
            binding.ivCover.visibility = VISIBLE
            binding.ivCoverBlurred.visibility = GONE
            binding.ivCoverVertical.visibility = GONE
            binding.ivCover.apply {
                setImageDrawable(placeholder)
                // Clears any background left by showAppIcon.
                background = null
                // The view takes the placeholder's intrinsic height, or 0 when there is no
                // placeholder.
                layoutParams.height = placeholder?.intrinsicHeight ?: 0
                requestLayout()
                // With a null URL, which is what showPlaceholder passes, Glide has no image to
                // load, so the error placeholder is what appears.
                Glide.with(this@CoverImageView.context)
                    .load(coverUrl)
                    .transform(getCenterCropTransformation(), cornerTransform)
                    .error(placeholder)
                    .into(this)
            }
        } else {
            // Load vertical image over a blurred copy of itself
            binding.ivCover.visibility = GONE
            binding.ivCoverBlurred.visibility = VISIBLE
            binding.ivCoverVertical.visibility = VISIBLE

            // The backdrop is center-cropped, blurred with radius 50, then given the requested
            // corners, so it fills the frame behind the sharp copy.
            Glide.with(context)
                .load(coverUrl)
                .transform(
                    getCenterCropTransformation(),
                    BlurTransformation(50),
                    cornerTransform,
                )
                .error(placeholder)
                .into(binding.ivCoverBlurred)

            // The same URL is loaded with no transformations into the view over the backdrop.
            Glide.with(context)
                .load(coverUrl)
                .error(placeholder)
                .into(binding.ivCoverVertical)
        }
    }

    /**
     * Sends a null URL through loadCover, so the activity check and the branch choice apply here
     * too.
     */
    override fun showPlaceholder(
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
    ) {
        loadCover(null, imageWidth, imageHeight, cornersType)
    }

    /**
     * Getter for [CoverImageHelper] corner transformation
     */
    fun getCornerTransform(cornersType: CornerType) = helper.getCornerTransform(cornersType)

    /**
     * @see CoverImageHelper.createPlaceholderDrawable
     */
    fun createPlaceholderDrawable(imageWidth: Int, imageHeight: Int, cornersType: CornerType): Drawable? =
        helper.createPlaceholderDrawable(imageWidth, imageHeight, cornersType)

    /**
     * Delegates work to [CoverImageHelper.bindImageCredit]
     */
    fun bindImageCredit(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?,
    ) {
        // The helper force-unwraps the credit label when imageCreditString is not null, so the
        // label must exist in that case.
        helper.bindImageCredit(
            lblImageContentCaption,
            lblImageContentCredit,
            imageCreditString,
        )
    }

    /**
     * Delegates work to [CoverImageHelper.setPlaceholderProvider]
     */
    fun setPlaceholderProvider(placeholderProvider: PlaceholderProvider?, view: View) {
        // Must run before loadCover for placeholders to be non-null.
        helper.setPlaceholderProvider(placeholderProvider, view)
    }

    // region: bindings
    override fun hideShareIcon() {
        binding.ivCoverShareIcon.visibility = GONE
    }

    /**
     * Returns the helper's single CenterCrop instance, which both loadCover branches reuse.
     */
    fun getCenterCropTransformation(): BitmapTransformation = helper.getCenterCrop()

    /**
     * Delegates work to [CoverImageHelper.getDefaultPlaceholder]
     */
    fun getDefaultPlaceholder() = helper.getDefaultPlaceholder()

    /**
     * Returns the view itself so callers can attach their own share behaviour to it.
     */
    override fun getShareIconView(): View {
        return binding.ivCoverShareIcon
    }

    override fun hideMediaCaption() {
        with(binding.includeImageContentCaption) {
            root.visibility = GONE
            // Hiding the caption adds a large bottom margin; showCaption sets it back to zero.
            applyLargeBottomMargin()
        }
    }

    override fun showMediaCaption(mediaCaption: String?, imageCredit: String?) {
        with(binding.includeImageContentCaption) {
            root.visibility = VISIBLE
            captionText.text = mediaCaption
            // Adds the credit text and pads the caption on all sides when there is no credit; with
            // a credit, the caption padding is zero.
            bindImageCredit(captionText, creditText, imageCredit)
            resetBottomMargin()
        }
    }

    /**
     * Changes only content, background, scale and height; ivCover's visibility stays as it was.
     */
    override fun showAppIcon(cornersType: CornerType, @DrawableRes appIcon: Int) {
        binding.ivCover.apply {
            setImageResource(appIcon)
            background = createPlaceholderBackground(cornersType)
            // loadCover does not reset this scale type, though it does clear the background set
            // here.
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The height is a fixed logo size, unlike loadCover, which takes it from the
            // placeholder.
            layoutParams?.height = resources.getDimensionPixelSize(AppDimenRes.placeholder_logo_large_height)
            requestLayout()
        }
    }

    override fun showShareIcon() {
        binding.ivCoverShareIcon.visibility = VISIBLE
    }

    override fun showIcon(
        @DrawableRes iconRes: Int,
        @StringRes tooltipRes: Int,
        @StringRes contentDescriptionRes: Int,
    ) {
        // Makes the icon visible each time, with the new image and an accessibility label from the
        // string resource.
        binding.ivCoverIcon.apply {
            visibility = VISIBLE
            setImageResource(iconRes)
            contentDescription = resources.getString(contentDescriptionRes)
        }
    }

    override fun setCoverImageView(newCoverImageView: View) {
        // The view is first removed from any previous parent, because addView fails for a view
        // that already has a parent.
        val parent = newCoverImageView.parent
        if (parent is ViewGroup) {
            parent.removeView(newCoverImageView)
        }
        binding.ivCover.apply {
            visibility = VISIBLE
            // A solid gray drawable loads into ivCover under the new overlay.
            Glide.with(this@CoverImageView.context).load(AppDrawableRes.placeholder_solid_gray).into(this)
        }
        // A previous overlay of the same class sitting right after ivCover is replaced.
        val aboveCover: View? = getChildAt(indexOfChild(binding.ivCover) + 1)
        if (aboveCover != null && aboveCover.javaClass == newCoverImageView.javaClass) {
            removeView(aboveCover)
        }
        // Zero width and height let the four constraints below stretch the overlay to ivCover's
        // bounds.
        newCoverImageView.layoutParams = ViewGroup.LayoutParams(0, 0)
        // Placed right after ivCover, where the check above and clearOverlayViews look for it.
        addView(newCoverImageView, indexOfChild(binding.ivCover) + 1)
        // Cloning copies the constraints of all current children, so applyTo keeps the existing
        // layout and adds the overlay's edges to ivCover.
        ConstraintSet().apply {
            clone(this@CoverImageView)
            connect(newCoverImageView.id, ConstraintSet.START, binding.ivCover.id, ConstraintSet.START)
            connect(newCoverImageView.id, ConstraintSet.TOP, binding.ivCover.id, ConstraintSet.TOP)
            connect(newCoverImageView.id, ConstraintSet.END, binding.ivCover.id, ConstraintSet.END)
            connect(newCoverImageView.id, ConstraintSet.BOTTOM, binding.ivCover.id, ConstraintSet.BOTTOM)
            applyTo(this@CoverImageView)
        }
    }

    override fun hideNotAvailableLabel() {
        binding.lblContentNotAvailable.visibility = GONE
    }

    /**
     * Removes the view placed right after the cover image unless it is the cover icon
     * or the not-available label, then shows the cover image again.
     */
    override fun clearOverlayViews() {
        // Only the single child right after ivCover is checked.
        val aboveCover = getChildAt(indexOfChild(binding.ivCover) + 1)
        val id = aboveCover.id
        // Leaves the cover icon and the not-available label in place when either of them is the
        // child after ivCover.
        if (id != ViewIds.ivCoverIcon && id != ViewIds.lblContentNotAvailable) {
            removeView(aboveCover)
        }
        // Done even when nothing was removed.
        binding.ivCover.visibility = VISIBLE
    }

    override fun hideIcon() {
        binding.ivCoverIcon.visibility = GONE
    }
    // endregion
}
