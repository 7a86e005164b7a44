/*
 * Lead media card for an article that shows the author's job title instead of an author image.
 * Construction inflates the layout, binds the job title view, then runs the base init; the
 * overrides restyle the affiliate notice and the subtype label.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.resources.DrawableIds
import app.resources.ViewIds
import app.theme.res.AppColorRes
import app.theme.res.CoreStyleRes
import app.ui.base.LocalLinkMovementMethod
import ui.ext.ThemeColors
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class JobTitleLeadMediaView constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HiltLeadMediaCard(context, attrs, defStyleAttr) {

    @Inject
    lateinit var localLinkMovementMethod: LocalLinkMovementMethod

    /**
     * findViewById finds nothing before the layout is inflated into this view, so inflation comes
     * first.
     */
    init {
        LayoutInflater.from(context).inflate(layout, this, true)
        bindViews()
        init()
    }

    private fun bindViews() {
        authorJobTitleTextView = findViewById(ViewIds.lblArticleLeadMediaAuthorJobTitle)
    }

    /**
     * Left empty so no author image is loaded for this card.
     */
    override fun setAuthorImage(authorImageUrl: String, placeholderArticleAuthor: Drawable?) = Unit

    override fun setupLayout() {
        vArticleLeadAffiliate.setBackgroundColor(ThemeColors.resolveColor(context, AppColorRes.colorPrimaryOnly))
        TextViewCompat.setTextAppearance(lblArticleLeadAffiliate, CoreStyleRes.Text_Caption)
        val text = createAffiliateWarning()
        // Links in the affiliate text go through the injected movement method and are drawn in
        // colorPrimary.
        lblArticleLeadAffiliate.movementMethod = localLinkMovementMethod
        lblArticleLeadAffiliate.setLinkTextColor(ThemeColors.resolveColor(context, AppColorRes.colorPrimary))
        lblArticleLeadAffiliate.text = text
    }

    override fun setSubTypeText(subtype: CharSequence?) {
        // Color and bordered background are set after the base call, so they are what remains on
        // the label.
        super.setSubTypeText(subtype)
        subTypeTextView.setTextColor(ContextCompat.getColor(context, AppColorRes.colorOnBackground))
        subTypeTextView.background =
            ContextCompat.getDrawable(context, DrawableIds.shape_subtype_with_border)
    }
}
