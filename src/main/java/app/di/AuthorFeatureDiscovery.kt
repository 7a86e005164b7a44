/*
 * Hint pointing at an article's author, shown only for a single named author whose headline and
 * lead text are each at most 120 characters.
 */
package app.di

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import logging.Logger
import app.util2.SdkVersion

class AuthorFeatureDiscovery(
    featureDiscoveryPrefsAccessor: FeatureDiscoveryPrefs
) : AbstractFeatureDiscovery(FeatureId.AUTHOR.id, featureDiscoveryPrefsAccessor) {

    override fun shouldShow(
        featureDiscoveryView: FeatureDiscoveryView,
        args: Bundle?
    ): Boolean {
        val proceed = super.shouldShow(featureDiscoveryView, args)
        if (!proceed) {
            return false
        }

        // Unlike the topic hint, a missing article is an error here: requireNotNull throws
        // IllegalArgumentException with this message.
        val articleUi: ArticleUi = requireNotNull(
            readArticle(args)) { "Missing ArticleUi in the Bundle!" }
        val authors = articleUi.authors

        // The checks short-circuit left to right, so authors[0] is read only when the list has
        // exactly one entry; an empty list fails the first check.
        return !hasMultipleAuthors(authors) &&
            hasAuthor(authors) &&
            hasShortHeadline(articleUi) &&
            hasShortBody(articleUi)
    }

    /**
     * A null lead text counts as length 0; 120 characters passes, 121 fails.
     */
    private fun hasShortBody(articleUi: ArticleUi) = articleUi.leadText.orEmpty().length <= 120

    private fun hasShortHeadline(articleUi: ArticleUi) = (articleUi.headline?.length ?: 0) <= 120

    private fun hasAuthor(authors: List<Author>) = !TextUtils.isEmpty(authors[0].authorName)

    private fun hasMultipleAuthors(authors: List<Author>): Boolean = authors.size != 1

    override fun onShow(featureDiscoveryView: FeatureDiscoveryView) {
        Logger.debug("Show FeatureDiscoveryAuthor")
        if (!featureDiscoveryView.isVisible()) {
            markPending()
        }
    }

    companion object {

        fun createArgs(articleUi: ArticleUi?): Bundle = Bundle().apply {
            // A null article is still stored under the key, so a later shouldShow throws.
            putParcelable(ARG_ARTICLE, articleUi)
        }

        private fun readArticle(args: Bundle?): ArticleUi? {
            return if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                args?.getParcelable(ARG_ARTICLE, ArticleUi::class.java)
            } else {
                @Suppress("DEPRECATION")
                args?.getParcelable(ARG_ARTICLE)
            }
        }

        private const val ARG_ARTICLE = "args_article_ui"
    }
}
