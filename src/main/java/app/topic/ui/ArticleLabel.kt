package app.topic.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import app.teaser2.TeaserView

/**
 * Teaser item label
 */
sealed class ArticleLabel(
    val text: String,
    @ColorRes val backgroundColor: Int?,
    @ColorRes val textColor: Int,
    @DrawableRes val icon: Int?,
) {

    /**
     * Default badge
     */
    data class DEFAULT(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = null,
        textColor = AppColorRes.textColorTertiary,
        icon = null
    )

    /**
     * Exclusive badge
     */
    data class EXCLUSIVE(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = AppColorRes.colorExclusive,
        textColor = android.R.color.white,
        icon = AppDrawableRes.ic_exclusive
    )

    /**
     * Live badge
     */
    data class LIVE(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = AppColorRes.colorPrimaryOnly,
        textColor = AppColorRes.colorOnPrimaryOnly,
        icon = null
    )

    /**
     * Label for a topic tag
     */
    data class TAG(
        val tag: TeaserView.TeaserArticleModel.TeaserBody.TeaserTag
    ) : ArticleLabel(
        text = tag.name,
        backgroundColor = null,
        textColor = AppColorRes.colorPrimary,
        icon = AppDrawableRes.ic_teaser_arrow
    )

    /**
     * Premium badge
     */
    data class PREMIUM(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = AppColorRes.colorPremium,
        textColor = android.R.color.white,
        icon = AppDrawableRes.ic_premium
    )

    /**
     * Opinion badge
     */
    data class OPINION(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = AppColorRes.colorSurfaceDark,
        textColor = AppColorRes.colorOpinion,
        icon = AppDrawableRes.ic_opinion
    )

    /**
     * Breaking badge
     */
    data class BREAKING(
        private val name: String
    ) : ArticleLabel(
        text = name,
        backgroundColor = AppColorRes.colorBreaking,
        textColor = android.R.color.white,
        icon = AppDrawableRes.ic_breaking
    )
}
