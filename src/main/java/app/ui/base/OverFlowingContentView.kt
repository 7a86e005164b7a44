/*
 * Shows a column of HTML paragraphs, a separate full-width paragraph and an image with caption and
 * credit. bindContent drives it. Each call empties the paragraph column and builds one new label
 * per paragraph, styles those labels and the full-width label through applyParagraphText, loads
 * the image with Glide, and then sets the caption and credit. Because applyParagraphText assigns
 * the injected localLinkMovementMethod, injection has to finish before bindContent runs.
 */
package app.ui.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.ParagraphContent
import app.article.ArticleTextSizes
import app.html.HtmlFormatter
import app.resources.LayoutIds
import app.resources.ViewIds
import app.theme.res.CoreStyleRes
import image.PlaceholderProvider
import image.SizeEstimator
import javax.inject.Inject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import ui.corners.CornerType
import ui.cover.CoverImageHelper
import ui.ext.ThemeColors

class OverFlowingContentView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseInjectedConstraintLayout(context, attrs, defStyle) {
    /**
     * The helper builds the corner transform and placeholder drawable and binds the credit; it is
     * created with this class's simple name.
     */
    private val coverImageHelper = CoverImageHelper(context, OverFlowingContentView::class.java.simpleName)

    /**
     * Read in applyParagraphText; a read before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var localLinkMovementMethod: LocalLinkMovementMethod

    @Inject
    lateinit var placeholderSizeEstimation: SizeEstimator

    private var imageView: ImageView
    private var paragraphsLayout: LinearLayout
    private var captionLabel: TextView
    private var creditLabel: TextView
    private var fullWidthLabel: MaterialTextView

    init {
        // The layout is inflated into this view first, so the findViewById calls below can resolve
        // its children.
        inflate(context, LayoutIds.overflowing_view, this)
        imageView = findViewById(ViewIds.ivOverFlowing)
        paragraphsLayout = findViewById(ViewIds.llOverFlowingParagraphs)
        captionLabel = findViewById(ViewIds.lblImageContentCaption)
        creditLabel = findViewById(ViewIds.lblImageContentCredit)
        fullWidthLabel = findViewById(ViewIds.lblOverFlowingFullWidth)

        val margin = resources.getDimensionPixelSize(app.theme.res.AppDimenRes.viewMarginLarge)
        // Only horizontal padding is set on the column; vertical spacing comes from each label's
        // bottom padding.
        paragraphsLayout.setPaddingRelative(margin, 0, margin, 0)
    }

    private fun addParagraph(
        paragraphString: String,
        textSizeProvider: ArticleTextSizes,
        bottomPadding: Int
    ) {
        val label = MaterialTextView(context)
        applyParagraph(label, textSizeProvider, paragraphString, bottomPadding)
        paragraphsLayout.addView(label)
    }

    private fun applyParagraph(
        label: MaterialTextView,
        textSizeProvider: ArticleTextSizes,
        paragraphString: String,
        verticalPadding: Int
    ) {
        applyParagraphText(label, textSizeProvider, paragraphString)
        // Only the bottom edge receives this value; the other three sides are set to zero.
        val paddingEnd = verticalPadding
        label.setPaddingRelative(0, 0, 0, paddingEnd)
    }

    private fun applyParagraphText(
        label: MaterialTextView,
        textSizeProvider: ArticleTextSizes,
        paragraphString: String
    ) {

        with(label) {
            // The text appearance is applied first, so the later setTextSize and color calls
            // override whatever it sets.
            TextViewCompat.setTextAppearance(
                this,
                CoreStyleRes.TextAppearance_Body1
            )

            // The dimension is added as extra spacing and the multiplier 1 leaves the line height
            // otherwise unscaled.
            setLineSpacing(
                this@OverFlowingContentView.resources.getDimensionPixelSize(app.theme.res.AppDimenRes.lineSpacingExtraBody1).toFloat(),
                1f
            )

            setTextColor(ThemeColors.getThemeColor(this@OverFlowingContentView.context, android.R.attr.textColorSecondary))
            setLinkTextColor(ThemeColors.getThemeColor(this@OverFlowingContentView.context, app.theme.res.AppAttrRes.colorway))
            // Routes link taps to LocalLinkMovementMethod, which posts deep-link or browser events
            // instead of firing the spans' own handlers.
            movementMethod = localLinkMovementMethod

            // The size is in scaled pixels, so it follows the user's font-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.bodyTextSize)

            text = HtmlFormatter.format(
                paragraphString, textSizeProvider.lineSpacing,
                this@OverFlowingContentView.resources.getDimensionPixelSize(app.theme.res.AppDimenRes.viewMargin),
            )
        }
    }

    fun bindContent(
        overFlowingContent: OverFlowingContent,
        textSizeProvider: ArticleTextSizes
    ) {

        // Clearing first keeps paragraphs from piling up when the same view is bound again.
        paragraphsLayout.removeAllViews()
        val verticalMargin = resources.getDimensionPixelSize(app.theme.res.AppDimenRes.paragraphVerticalMargin)
        // The last paragraph gets no bottom padding. With three paragraphs, indices 0 and 1 get
        // verticalMargin and index 2 gets 0.
        overFlowingContent.paragraphs.forEachIndexed { index, pcc ->
            addParagraph(
                (pcc as ParagraphContent).text,
                textSizeProvider,
                if (index == overFlowingContent.paragraphs.size - 1)
                    0
                else
                    verticalMargin
            )
        }

        // The overflow paragraph reuses the existing label from the layout, so it is restyled
        // rather than added again.
        applyParagraphText(fullWidthLabel, textSizeProvider, overFlowingContent.overFlowParagraph.text)

        val cornerType = CornerType.TopRounded
        // FitCenter scales the image before the top corners are rounded, and the placeholder is
        // sized from the image's width and height.
        Glide.with(context)
            .load(overFlowingContent.image.url)
            .transform(FitCenter(), coverImageHelper.getCornerTransform(cornerType)).placeholder(
                coverImageHelper.createPlaceholderDrawable(
                    overFlowingContent.image.width,
                    overFlowingContent.image.height,
                    cornerType
                )
            ).into(imageView)

        captionLabel.text = overFlowingContent.image.caption

        coverImageHelper.bindImageCredit(captionLabel, creditLabel, overFlowingContent.image.credit)
    }

    /**
     * Delegates work to [CoverImageHelper.setPlaceholderProvider]
     */
    fun applyPlaceholder(placeholderProvider: PlaceholderProvider?, view: View) {
        coverImageHelper.setPlaceholderProvider(placeholderProvider, view)
    }
}
