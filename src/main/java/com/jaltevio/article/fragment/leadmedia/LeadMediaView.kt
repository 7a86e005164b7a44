/*
 * An abstract ConstraintLayout draws the header of an article screen: image, subtype badge, tag
 * button, heading, lead text, author, timestamp, megaphone, affiliate note and video duration. The
 * expected order is init (bind views, click listeners, pulse drawable, Glide corner transforms and
 * placeholders), then attach (binder and event relay), then bindArticle, which hands the article
 * to the binder. The show, hide and set overrides are this view's side of LeadMediaView2 and only
 * change view state. Clicks are turned into DetailEvent values on the shared relay, and subclasses
 * fill in setupLayout, which runs when primary media is shown.
 */
package com.jaltevio.article.fragment.leadmedia

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.widgets.PulseAnimationFactory
import com.google.android.material.button.MaterialButton
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import app.content.repository.AppConfig
import ui.corners.CornerType
import relay.EventRelay as EventSubject
import config.teaser.FlavorConfig
import com.bumptech.glide.Glide
import app.resources.DimenIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ViewIds
import app.theme.res.AppAttrRes
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.theme.res.AppIdRes
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.text.format.DateUtils
import ui.ext.ThemeColors
import ui.ext.setGone
import ui.ext.setInvisible
import ui.ext.setVisible

abstract class LeadMediaView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    ConstraintLayout(context, attrs, defStyleAttr), LeadMediaView2,
    View.OnClickListener {

    /**
     * Must be assigned before showPlaceholderImage runs, because that method reads the placeholder
     * logo from it.
     */
    lateinit var flavorConfig: FlavorConfig

    /**
     * Must be assigned before createAffiliateWarning runs, because the span's link comes from its
     * termsUrl.
     */
    lateinit var configRepository: AppConfig

    /**
     * Set by attach. bindArticle, onClick and both window callbacks use it, so attach has to run
     * before the view reaches a window.
     */
    protected lateinit var presenter: LeadMediaBinder
    /**
     * The relay that onClick pushes every DetailEvent into; it is set together with presenter in
     * attach.
     */
    private lateinit var clicksSubject: EventSubject<DetailEvent>

    open val layout: Int = LayoutIds.article_detail_lead_media

    private var mainImageView: ImageView? = null
    private var iconImageView: ImageView? = null
    protected lateinit var subTypeTextView: TextView
    private lateinit var btnTag: Button
    private lateinit var flLeadMediaTag: FrameLayout
    private lateinit var headingTextView: TextView
    private lateinit var authorTextView: TextView
    private lateinit var leadTextTextView: TextView
    private lateinit var timestampTextView: TextView
    private lateinit var megaphoneTextView: TextView
    /**
     * These two are never looked up in bindViews, so they stay null unless a subclass assigns
     * them. Because setClickListeners runs inside init, they only get click listeners if they are
     * assigned before init.
     */
    protected var authorImageView: ImageView? = null
    protected var authorJobTitleTextView: TextView? = null
    private lateinit var lblArticleLeadVideoDuration: TextView

    protected lateinit var lblArticleLeadAffiliate: TextView
    protected lateinit var vArticleLeadAffiliate: View

    // Animation
    private lateinit var liveSubtypeCircleAnimator: ObjectAnimator
    private lateinit var liveSubtypeCircleDrawable: Drawable

    /**
     * Both transforms stay null until init runs, so showImage must not be called before init.
     */
    private var flatCornersTransform: RoundedCornersTransformation? = null
    private var placeholderDrawable: Drawable? = null
    private var flatCornersPlaceholderDrawable: Drawable? = null

    private var cornerRadius: Int = 0
    private var roundedCornersTransform: RoundedCornersTransformation? = null

    abstract fun setupLayout()


    /**
     * The value is built lazily on first use, so the corner radius it captures is whatever init
     * stored. If it is read before init, the corners are 0.
     */
    private val imageNotAvailableBackgroundDrawable: Drawable by lazy {
        GradientDrawable().apply {
            cornerRadii = CornerType.getCornerRadii(CornerType.AllRounded, cornerRadius.toFloat())
            setColor(ThemeColors.resolveColor(context, AppColorRes.colorSurfaceVariant))
        }
    }

    private fun bindViews() {
        mainImageView = findViewById(ViewIds.ivArticleLeadMediaImage)
        iconImageView = findViewById(ViewIds.ivArticleLeadMediaIcon)
        subTypeTextView = findViewById(ViewIds.lblArticleLeadMediaSubType)
        flLeadMediaTag = findViewById(ViewIds.flArticleLeadMediaTag)
        headingTextView = findViewById(ViewIds.lblArticleLeadMediaHeadingText)
        leadTextTextView = findViewById(ViewIds.lblArticleLeadMediaLeadText)
        authorTextView = findViewById(ViewIds.lblArticleLeadMediaAuthorName)
        timestampTextView = findViewById(ViewIds.lblArticleLeadMediaTimestamp)
        megaphoneTextView = findViewById(ViewIds.lblArticleLeadMediaMegaphone)
        vArticleLeadAffiliate = findViewById(ViewIds.viewArticleLeadMediaAffiliate)
        lblArticleLeadAffiliate = findViewById(ViewIds.lblArticleLeadMediaAffiliate)
        lblArticleLeadVideoDuration = findViewById(ViewIds.lblArticleLeadMediaDuration)
    }

    /**
     * Both sizes are in pixels. The params object is reassigned so the view requests a new layout.
     */
    private fun setMainImageSize(width: Int, height: Int) {
        val imageLayoutParams = mainImageView?.layoutParams
        imageLayoutParams?.width = width
        imageLayoutParams?.height = height
        mainImageView?.layoutParams = imageLayoutParams
    }

    private fun setTagButtonDrawable() {
        val drawable: Drawable? = ContextCompat.getDrawable(context, DrawableIds.ic_article_tag)
        btnTag.compoundDrawablePadding = resources.getDimensionPixelSize(AppDimenRes.viewMarginSmall)
        btnTag.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Only views that already exist when init runs get a listener; a null optional view is simply
     * skipped.
     */
    private fun setClickListeners() {
        mainImageView?.setOnClickListener(this)
        iconImageView?.setOnClickListener(this)
        timestampTextView.setOnClickListener(this)
        authorTextView.setOnClickListener(this)
        authorImageView?.setOnClickListener(this)
        authorJobTitleTextView?.setOnClickListener(this)
    }

    private fun setupLiveSubtypeCircle() {
        val factory = PulseAnimationFactory
        liveSubtypeCircleDrawable = factory.createDrawable(context, AppColorRes.colorOnPrimaryOnly)
        // The bounds are set to the intrinsic size so the drawable has a nonzero area for the
        // animator before the text view places it.
        liveSubtypeCircleDrawable.bounds = Rect(0, 0, liveSubtypeCircleDrawable.intrinsicWidth, liveSubtypeCircleDrawable.intrinsicHeight)

        liveSubtypeCircleAnimator = factory.createPulseAnimator(liveSubtypeCircleDrawable)
    }

    private val mainImageWidth: Int
        get() = 0


    /**
     * Overrides should keep the binder call first, so that onContentBound sees a fully bound view.
     */
    open fun bindArticle(articleUi: ArticleUi, content: Content) {
        presenter.bind(articleUi, content)
        onContentBound()
    }

    open fun onContentBound() {
    }

    /**
     * The image is cleared, given the rounded surface-colour background, and sized to the
     * placeholder logo height. The flavor's logo is then loaded through Glide with FIT_CENTER,
     * which replaces any image request still pending on the view.
     */
    override fun showPlaceholderImage(imageUrl: String?) {
        mainImageView?.setImageDrawable(null)
        mainImageView?.background = imageNotAvailableBackgroundDrawable
        mainImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
        setMainImageSize(mainImageWidth, resources.getDimensionPixelSize(AppDimenRes.placeholder_logo_large_height))
        val placeHolderDrawable = AppCompatResources.getDrawable(context, flavorConfig.placeholderLogoRes())
        val requestBuilder = Glide.with(context).load(placeHolderDrawable)
            .placeholder(placeHolderDrawable)
        // Throws if the layout has no main image view.
        requestBuilder.into(mainImageView!!)
    }

    /**
     * This only hides the affiliate label and its view; the image itself is left untouched.
     */
    override fun hidePrimaryMedia() {
        lblArticleLeadAffiliate.visibility = View.GONE
        vArticleLeadAffiliate.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the timestamp's space in the layout, while the author views below use GONE
     * and give up their space.
     */
    override fun hideTimestamp() =
        timestampTextView.setInvisible()

    override fun hideAuthor() {
        authorTextView.setGone()
        authorJobTitleTextView?.setGone()
        authorImageView?.setGone()
    }

    /**
     * The pulse is stopped and the dot drawable removed so that a hidden badge does not keep
     * animating.
     */
    override fun hideSubType() {
        liveSubtypeCircleAnimator.end()
        subTypeTextView.compoundDrawablePadding = 0
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        subTypeTextView.setGone()
    }

    /**
     * Despite the name, this turns the subtype into a visible live badge: a pulsing dot drawable
     * with small padding, the live string, the on-primary colour and the standard subtype
     * background.
     */
    override fun hideSubTypeLine() {
        subTypeTextView.compoundDrawablePadding = resources.getDimensionPixelSize(AppDimenRes.viewMarginSmall)
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(liveSubtypeCircleDrawable, null, null, null)
        liveSubtypeCircleAnimator.start()
        subTypeTextView.setVisible()
        subTypeTextView.text = context.getString(StringIds.live)
        subTypeTextView.setTextColor(ContextCompat.getColor(context, AppColorRes.colorOnPrimaryOnly))
        subTypeTextView.background = ContextCompat.getDrawable(context, DrawableIds.shape_subtype_standard)
    }

    override fun hideLeadText() = leadTextTextView.setGone()

    /**
     * Making the image unclickable means taps on it no longer emit LeadMediaClicked.
     */
    override fun hideMediaIcon() {
        mainImageView?.isClickable = false
        iconImageView?.visibility = View.GONE
    }

    override fun showDefaultAuthor() {
        authorImageView?.setGone()
    }

    /**
     * setupLayout is the subclass hook, so subclass layout work happens every time primary media
     * is shown.
     */
    override fun showPrimaryMedia() {
        lblArticleLeadAffiliate.setVisible()
        vArticleLeadAffiliate.setVisible()
        setupLayout()
    }

    override fun showPhotoGalleryIcon() {
        mainImageView?.isClickable = true
        iconImageView?.let {
            it.setImageResource(DrawableIds.ic_fab_gallery)
            it.setVisible()
            TooltipCompat.setTooltipText(it, it.resources.getString(StringIds.article_content_cover_gallery_tooltip))
        }
    }

    /**
     * The rounded transform and gray placeholder come from init, and the `!!` there throws if init
     * has not run. CENTER_CROP and a cleared background undo the state left by
     * showPlaceholderImage.
     */
    override fun showImage(imageUrl: String) {
        mainImageView?.background = null
        mainImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        val requestBuilder =
            Glide.with(context).load(imageUrl).transform(roundedCornersTransform!!)
                .placeholder(placeholderDrawable)
        requestBuilder.into(mainImageView!!)
    }

    override fun showVideoIcon() {
        mainImageView?.isClickable = true
    }

    override fun setAuthorText(author: CharSequence) {
        authorTextView.text = author
    }

    override fun setAuthorJobTitle(jobTitle: String) {
        authorJobTitleTextView?.text = jobTitle
        authorJobTitleTextView?.setVisible()
    }

    /**
     * The live-badge dot and its animation are undone first, so a normal subtype never shows the
     * pulse.
     */
    override fun setSubTypeText(subtype: CharSequence?) {
        liveSubtypeCircleAnimator.end()
        subTypeTextView.compoundDrawablePadding = 0
        subTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        subTypeTextView.setVisible()
        subTypeTextView.text = subtype
    }

    /**
     * textSize is taken in sp. For example, 24f shows the heading at 24 scaled pixels.
     */
    override fun setHeading(heading: String?, textSize: Float) {
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        headingTextView.text = heading
    }

    override fun setLeadText(leadText: CharSequence?, textSize: Float) {
        leadTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        leadTextTextView.text = leadText
    }

    override fun setTimestamp(timestamp: CharSequence) {
        timestampTextView.text = timestamp
    }

    override fun setMegaphone(megaphone: String, megaphoneColor: Int) {
        megaphoneTextView.setVisible()
        megaphoneTextView.setBackgroundColor(megaphoneColor)
        megaphoneTextView.text = megaphone
    }

    /**
     * Each call builds a new MaterialButton and adds it to the frame, so calling it twice leaves
     * two buttons and btnTag points only at the newest one. A non-clickable tag is disabled and
     * gets no listener.
     */
    override fun setTag(tagText: CharSequence?, isClickableTag: Boolean) {
        btnTag = MaterialButton(context, null, AppAttrRes.standardTagButtonStyle).apply {
            id = AppIdRes.btnArticleDetailTag
            text = tagText
            isAllCaps = false
        }
        flLeadMediaTag.addView(btnTag)

        if (isClickableTag) {
            btnTag.setOnClickListener(this)
            TooltipCompat.setTooltipText(btnTag, resources.getString(StringIds.article_lead_media_tag_tooltip))
        } else {
            btnTag.isEnabled = false
        }

        setTagButtonDrawable()
    }

    /**
     * The duration is read as seconds. 125 formats as "02:05" and 3725 as "1:02:05".
     */
    override fun setVideoDuration(videoDuration: Int) {
        lblArticleLeadVideoDuration.text = DateUtils.formatElapsedTime(videoDuration.toLong())
        lblArticleLeadVideoDuration.setVisible()
    }

    /**
     * Must run once after the layout is inflated and before any show or set call, because lateinit
     * views, the animator and the transforms are all created here.
     */
    fun init() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        bindViews()
        setClickListeners()
        setupLiveSubtypeCircle()

        // The corner radius is in pixels. It feeds both the rounded transform and, later, the lazy
        // background drawable.
        cornerRadius =
            resources.getDimensionPixelSize(DimenIds.lead_image_rounded_corners)
        roundedCornersTransform =
            RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        flatCornersTransform = RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)

        placeholderDrawable = ResourcesCompat.getDrawable(
            resources,
            DrawableIds.placeholder_solid_gray_article_detail,
            context.theme
        )
        flatCornersPlaceholderDrawable =
            ResourcesCompat.getDrawable(
                resources,
                DrawableIds.placeholder_solid_gray_article_detail_flat_corners,
                context.theme
            )
    }

    /**
     * Bolds the "Tap here" phrase in the affiliate string and links it to the terms URL. If the
     * localized string lacks that phrase, indexOf gives -1 and setSpan rejects the range.
     */
    fun createAffiliateWarning(): Spannable {
        val text =
            resources.getString(StringIds.article_lead_media_affiliate_warning)
        val i1 = text.indexOf("Tap here")
        val spannable = Spannable.Factory.getInstance().newSpannable(text)
        spannable.setSpan(
            URLSpanBoldAndNoUnderline(configRepository.termsUrl),
            i1,
            i1 + "Tap here".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    fun attach(presenter: LeadMediaBinder, clicks: EventSubject<DetailEvent>) {
        this.presenter = presenter
        clicksSubject = clicks
    }

    /**
     * Asks the binder to refresh the author timestamp each time the view is attached, so it stays
     * current after scrolling back.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.refreshAuthorTimestamp()
    }

    /**
     * The image, icon and duration labels map to LeadMediaClicked. The author image, job title and
     * name send the binder's authors, and the tag button sends itself as the view. Any other id is
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.ivArticleLeadMediaImage, ViewIds.ivArticleLeadMediaIcon, ViewIds.lblArticleLeadMediaDuration -> clicksSubject.onNext(
                DetailEvent.LeadMediaClicked
            )

            ViewIds.ivArticleLeadMediaAuthorImage,
            ViewIds.lblArticleLeadMediaAuthorJobTitle,
            ViewIds.lblArticleLeadMediaAuthorName,
            -> clicksSubject.onNext(DetailEvent.AuthorsBlockClicked(presenter.getAuthors()))
            AppIdRes.btnArticleDetailTag -> clicksSubject.onNext(DetailEvent.LeadMediaTagClicked(v))
        }
    }

    /**
     * Author loading is cancelled before super so no load finishes into a detached view.
     */
    override fun onDetachedFromWindow() {
        presenter.cancelAuthorLoading()
        super.onDetachedFromWindow()
    }
}
