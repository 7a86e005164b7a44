package ui.cover

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.resources.StringIds
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import image.PlaceholderProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import ui.corners.CornerType

/**
 * Provides placeholders, corner transformations and image credits for cover views.
 */
class CoverImageHelper(
    private val context: Context,
    private val tag: String,
) {

    /**
     * Radius in whole pixels, read once at construction; a configuration change needs a new
     * helper.
     */
    private val cornerRadius = context.resources.getDimensionPixelSize(AppDimenRes.imageCornerRadius)
    /**
     * Transforms are built once and shared by every call, so the same instances go to every load.
     */
    private val allCornersTransform = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
    private val topCornersTransform = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)
    /**
     * Zero radius on all sides gives square corners for any corner type other than the two rounded
     * ones.
     */
    private val squareTransform = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)
    private val centerCropTransformation = CenterCrop()
    private var placeholderProvider: PlaceholderProvider? = null

    /**
     * Applies [margin] as padding on every side of the caption label.
     * @param lblImageContentCaption TextView
     */
    private fun applyPadding(lblImageContentCaption: TextView?, margin: Int) {
        lblImageContentCaption?.setPadding(margin, margin, margin, margin)
    }

    /**
     * Getter to access the constant centerCrop transformation [centerCropTransformation]
     * @return CenterCropTransformation
     */
    fun getCenterCrop() = centerCropTransformation

    /**
     * Mapper that returns the proper parameters to display rounded corners
     * @param cornersType Enum
     * @return Charsets
     */
    fun getCornerTransform(cornersType: CornerType) = when (cornersType) {
        is CornerType.TopRounded -> topCornersTransform
        is CornerType.AllRounded -> allCornersTransform
        else -> squareTransform
    }

    /**
     * Getter for the provider's default placeholder image
     * @return Drawable?
     */
    fun getDefaultPlaceholder(): Drawable? {
        // Null until a provider is set with setPlaceholderProvider.
        return placeholderProvider?.getDrawable(context.resources, context.theme)
    }

    /**
     * Creates and returns a placeholder drawable from the provider
     * @param imageWidth Int: width of the image to generate
     * @param imageHeight Int: height of the image to generate
     * @param cornersType Enum for the corner transform to apply
     * @return Drawable? placeholder image
     */
    fun createPlaceholderDrawable(
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
    ): Drawable? = placeholderProvider?.getPlaceholder(
        context,
        tag,
        imageWidth,
        imageHeight,
        AppColorRes.colorSurfaceVariant,
        cornersType,
        cornerRadius.toFloat(),
        true,
    )

    /**
     * Format [lblImageContentCredit] with [imageCreditString], then applies
     * padding to [lblImageContentCaption]
     * @param lblImageContentCaption
     * @param lblImageContentCredit
     * @param imageCreditString
     */
    fun bindImageCredit(
        lblImageContentCaption: TextView?,
        lblImageContentCredit: TextView?,
        imageCreditString: String?,
    ) {
        // A non-null credit requires a non-null credit TextView, otherwise the !! throws.
        if (imageCreditString != null) {
            // The credit is formatted into a string resource. A label hidden by an earlier null
            // credit is shown again, and the caption's padding goes back to none.
            lblImageContentCredit!!.text = context.resources.getString(
                StringIds.article_detail_credit,
                imageCreditString,
            )
            lblImageContentCredit.visibility = View.VISIBLE
            applyPadding(lblImageContentCaption, 0)
        } else {
            lblImageContentCredit?.visibility = View.GONE
            // With no credit line, the caption gets padding on all four sides in its place.
            applyPadding(lblImageContentCaption, context.resources.getDimensionPixelSize(AppDimenRes.viewMargin))
        }
    }

    /**
     * Stores [placeholderProvider] and registers [view] with it under this helper's tag
     * @param placeholderProvider
     * @param view
     */
    fun setPlaceholderProvider(placeholderProvider: PlaceholderProvider?, view: View) {
        this.placeholderProvider = placeholderProvider
        // Passing null clears the provider and registers nothing, so later placeholders come back
        // null.
        placeholderProvider?.registerView(tag, view)
    }
}
