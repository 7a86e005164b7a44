/*
 * Lead media view for opinion articles, showing a rounded author photo, white author text and an
 * affiliate notice with opinion-colored links. Construction inflates the opinion layout, binds the
 * author image view and runs the base init; if the photo fails to load, the default author is
 * shown and the author name gets a top margin of viewMargin.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.resources.DimenIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.theme.res.CoreStyleRes
import app.ui.base.LocalLinkMovementMethod
import ui.ext.ThemeColors
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

@AndroidEntryPoint
class OpinionLeadMediaView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HiltLeadMediaView(context, attrs, defStyleAttr) {

    @Inject
    lateinit var localLinkMovementMethod: LocalLinkMovementMethod

    // Declared before the init block so the layout id is set when the view is inflated
    override val layout: Int = LayoutIds.article_detail_lead_media_opinion

    /**
     * Inflation has to come before bindViews, since findViewById searches the children the inflate
     * call attaches.
     */
    init {
        LayoutInflater.from(context).inflate(layout, this, true)
        bindViews()
        init()
    }

    private fun bindViews() {
        authorImageView = findViewById(ViewIds.ivArticleLeadMediaAuthorImage)
    }

    override fun setupLayout() {
        vArticleLeadAffiliate.setBackgroundColor(ThemeColors.resolveColor(context, AppColorRes.colorPrimaryOnly))
        // The notice uses an on-primary-surface caption style and colorOpinion for its links.
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, CoreStyleRes.Text_Caption_OnPrimarySurface)
        val text = createAffiliateWarning()
        lblArticleLeadAffiliate.movementMethod = localLinkMovementMethod
        lblArticleLeadAffiliate.setLinkTextColor(ThemeColors.resolveColor(context, AppColorRes.colorOpinion))
        lblArticleLeadAffiliate.text = text
    }

    private fun applyAuthorNameMargin() {
        // Cloning copies the current constraints of this layout, so applyTo changes only the
        // author name's top margin instead of dropping the others.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setMargin(
            ViewIds.lblArticleLeadMediaAuthorName,
            ConstraintSet.TOP,
            resources.getDimensionPixelSize(AppDimenRes.viewMargin)
        )
        constraintSet.applyTo(this)
    }

    override fun showDefaultAuthor() {
        super.showDefaultAuthor()
        // The margin is applied after the base shows the default author, which also happens when
        // the photo fails to load.
        applyAuthorNameMargin()
    }

    override fun setAuthorText(author: CharSequence) {
        val spannable = SpannableString(author).apply {
            // The span covers the whole text, from 0 to its length, so every character is drawn
            // white whatever the TextView's own text color is.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.white)),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        super.setAuthorText(spannable)
    }

    override fun setAuthorImage(authorImageUrl: String, placeholderArticleAuthor: Drawable?) {
        // Corner radius in pixels; margin 0 and CornerType.ALL round all four corners at the image
        // edge.
        val radius = context.resources.getDimensionPixelSize(DimenIds.lead_image_rounded_corners)
        val rounded =
            RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL)

        authorImageView?.let {
            Glide.with(context).load(authorImageUrl)
                .transform(CenterCrop(), rounded)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        showDefaultAuthor()
                        // Returning false lets Glide go on with its usual failure handling on the
                        // target.
                        return false
                    }

                    // Returning false leaves it to Glide to put the drawable into the image view.
                    override fun onResourceReady(
                        resource: Drawable, model: Any, target: Target<Drawable>?,
                        dataSource: DataSource, isFirstResource: Boolean
                    ) = false
                })
                .into(it)
        }
    }
}
