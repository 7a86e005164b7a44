/*
 * Binds a factbox item into a rounded card coloured by the article's category. The card shows a
 * title, a paragraph body, an optional sponsorship line, an optional affiliate warning and a cover
 * image. bind sets these in a fixed order. The cover view and its ImageCover binder are created on
 * the first bind, inserted into the layout at index 2, and reused on later binds. On each bind,
 * the sponsorship and affiliate lines are set visible or gone. The link-bearing text views share
 * the entry point's link movement method, so their URL spans respond to taps.
 */
package app.article.holder

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.article.R
import app.di5.AppComponent
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import articlecover.ArticleCover
import articlecover.ImageCover
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.FactboxContent
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import ui.cover.CoverImageView
import ui.ext.setGone
import ui.ext.setVisible

class ArticleFactboxHolder(
    view: View,
    private val articleSingletonEntryPoint: AppComponent
) : ArticleContentHolder(view) {

    /**
     * These views are looked up lazily, but init reads three of them, so those lookups run at
     * construction.
     */
    private val titleView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_title) }
    private val sponsorshipView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_sponsorship) }
    private val bodyView by lazy { itemView.findViewById<ParagraphContentTypeView>(R.id.article_content_factbox_body) }
    private val affiliateView by lazy { itemView.findViewById<TextView>(R.id.article_content_factbox_affiliate) }

    /**
     * Font sizes in sp come from the entry point's httpClient under the name textSizes. The
     * cover's placeholder provider and image ratio resolver come from pushNotifier and
     * cookieStore.
     */
    private val textSizes by lazy { articleSingletonEntryPoint.httpClient }
    private val adRequest by lazy { articleSingletonEntryPoint.pushNotifier }
    private val adSettings by lazy { articleSingletonEntryPoint.cookieStore }
    /**
     * Both stay null until the first bindAd calls initAdView, which sets them together.
     */
    private var adBinder: ImageCover? = null
    private var adView: CoverImageView? = null

    init {
        bodyView.movementMethod = articleSingletonEntryPoint.linkMovementMethod
        sponsorshipView.movementMethod = articleSingletonEntryPoint.linkMovementMethod
        // Links in the sponsorship and affiliate lines use the primary colour. The body keeps its
        // default link colour.
        sponsorshipView.setLinkTextColor(ContextCompat.getColor(itemView.context, AppColorRes.colorPrimary))
        affiliateView.movementMethod = articleSingletonEntryPoint.linkMovementMethod
        affiliateView.setLinkTextColor(ContextCompat.getColor(itemView.context, AppColorRes.colorPrimary))
    }

    /**
     * Both conditions are required: a factbox with hasAffiliate but another type, or with the
     * exact, case-sensitive type "AFFILIATE" but no flag, shows no warning.
     */
    private fun isAffiliate(content: FactboxContent): Boolean {
        return content.hasAffiliate && content.type == AFFILIATE_TYPE
    }

    private fun buildCornerShape(roundedRadius: Float): ShapeAppearanceModel {
        return ShapeAppearanceModel.builder()
            .setAllCorners(CornerFamily.ROUNDED, roundedRadius)
            .build()
    }

    /**
     * In the affiliate case, the body's bottom margin is set to 0 so the warning sits right under
     * it. This assumes the body's layout params are LinearLayout params.
     */
    private fun updateAffiliate(content: FactboxContent) {
        if (isAffiliate(content)) {
            (bodyView.layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
            affiliateView.text = buildAffiliateWarning()
            affiliateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.captionTextSize)
            affiliateView.setVisible()
        } else {
            affiliateView.setGone()
        }
    }

    /**
     * The null check on adView alone decides whether to create both views, because initAdView
     * always assigns adBinder and adView together.
     */
    private fun bindAd(articleUi: ArticleUi, content: FactboxContent) {
        if (adView == null) initAdView()
        adBinder!!.bind(adView!!, articleUi, content)
    }

    /**
     * The sponsorship line appears only when isValidFactbox passes, which also guarantees that
     * buildContentText receives non-empty text.
     */
    private fun bindSponsorship(content: FactboxContent) {
        if (content.isValidFactbox()) {
            sponsorshipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.subtitleTextSize)
            sponsorshipView.text = buildContentText(content)
            sponsorshipView.setVisible()
        } else {
            sponsorshipView.setGone()
        }
    }

    /**
     * The corner radius equals the small view margin in pixels. For example, a 16 px margin gives
     * 16 px rounded corners on all four sides.
     */
    private fun createBackground(articleUi: ArticleUi): MaterialShapeDrawable {
        val marginSmall = itemView.resources.getDimensionPixelSize(AppDimenRes.viewMarginSmall)
        return MaterialShapeDrawable(buildCornerShape(marginSmall.toFloat())).apply {
            fillColor = ColorStateList.valueOf(getBackgroundColor(articleUi))
        }
    }

    /**
     * The span covers the first "Tap here" in the localized warning and links it to the feed
     * repository's terms URL. For example, in "Affiliate links. Tap here", the span runs from 17
     * to 25. The string resource must contain the exact phrase for the span range to be valid.
     */
    private fun buildAffiliateWarning(): Spanned {
        val text = itemView.resources.getString(R.string.article_lead_media_affiliate_warning)
        val start = text.indexOf(AFFILIATE_BUTTON_TEXT)
        val affiliateText = Spannable.Factory.getInstance().newSpannable(text)
        affiliateText.setSpan(
            URLSpanBoldAndNoUnderline(articleSingletonEntryPoint.feedRepository.termsUrl),
            start,
            start + AFFILIATE_BUTTON_TEXT.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return affiliateText
    }

    /**
     * Builds "description title". Known types map to localized phrases, and any other type string
     * is used as the description itself. For example, type "SPONSORED" with text "News" gives
     * "<sponsored-by phrase> News". With a link, indexOf finds the first occurrence of the title,
     * so the bold link covers the last four characters here. If the description itself contains
     * the title text, the span lands on that earlier match instead.
     */
    private fun buildContentText(content: FactboxContent): Spannable {
        val titleText = content.text
        val type = content.type
        // Unknown types are shown as they are
        val description = when (type) {
            ARTICLE_CONTENT_FACTBOX_TYPE_PARTNERSHIP ->
                itemView.resources.getString(R.string.article_content_factbox_partnership_with)
            AFFILIATE_TYPE ->
                itemView.resources.getString(R.string.article_content_factbox_affiliate)
            ARTICLE_CONTENT_FACTBOX_TYPE_SPONSORED ->
                itemView.resources.getString(R.string.article_content_factbox_sponsored_by)
            ARTICLE_CONTENT_FACTBOX_TYPE_ASSOCIATION ->
                itemView.resources.getString(R.string.article_content_factbox_association_with)
            ARTICLE_CONTENT_FACTBOX_TYPE_STANDARD ->
                itemView.resources.getString(R.string.article_content_factbox_advertiser_content)
            else -> type
        }

        val builder = SpannableStringBuilder(description)
        builder.append(" ")
        builder.append(titleText)

        val link = content.link
        if (!link.isNullOrEmpty()) {
            val begin = builder.indexOf(titleText)
            val end = begin + titleText.length
            builder.setSpan(URLSpanBoldAndNoUnderline(link), begin, end, 0)
        }

        return builder
    }

    /**
     * The colour is looked up per article category through the user session, so articles in the
     * same category share a card colour.
     */
    private fun getBackgroundColor(articleUi: ArticleUi) =
        articleSingletonEntryPoint.userSession.getBackgroundColor(articleUi.category)

    /**
     * Creates the cover binder with the no-cover config and the app icon from the flavor config.
     * It then adds the image view to the card with large top, start and end margins and no bottom
     * margin. itemView must be a LinearLayout with at least two children, or addView at index 2
     * fails.
     */
    private fun initAdView() {
        val context = itemView.context
        val coverConfig = ArticleCover.noneConfig
        adBinder = ImageCover(
            context = context,
            config = coverConfig,
            imageRatioResolver = adSettings,
            appIcon = articleSingletonEntryPoint.flavorConfig.appIcon
        )

        adView = CoverImageView(context).apply {
            setPlaceholderProvider(adRequest, this)
        }

        // The cover goes in at position 2 of the factbox layout
        val marginSize = itemView.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
        (itemView as LinearLayout).addView(
            adView,
            2,
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = marginSize
                marginStart = marginSize
                marginEnd = marginSize
            }
        )
    }

    /**
     * The cast throws ClassCastException for any content that is not a FactboxContent. The
     * background is rebuilt on each bind because the colour depends on the article's category.
     */
    override fun bind(articleUi: ArticleUi, content: Content) {
        with(content as FactboxContent) {
            itemView.background = createBackground(articleUi)

            titleView.text = content.title
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes.h5TextSize)

            // The paragraph body is bound by its id together with the same text sizes, so body
            // text scales with the other lines.
            bodyView.bindParagraph(content.bodyId, textSizes)

            bindSponsorship(content)
            updateAffiliate(content)
            // The cover is bound last, after the text lines have been set for this item.
            bindAd(articleUi, content)
        }
    }

    /**
     * The type constants are matched exactly, including case, against FactboxContent.type.
     */
    companion object {
        private const val AFFILIATE_TYPE = "AFFILIATE"
        private const val AFFILIATE_BUTTON_TEXT = "Tap here"

        private const val ARTICLE_CONTENT_FACTBOX_TYPE_PARTNERSHIP = "PARTNERSHIP"
        private const val ARTICLE_CONTENT_FACTBOX_TYPE_SPONSORED = "SPONSORED"
        private const val ARTICLE_CONTENT_FACTBOX_TYPE_ASSOCIATION = "ASSOCIATION"
        private const val ARTICLE_CONTENT_FACTBOX_TYPE_STANDARD = "STANDARD"
    }

}
