/*
 * Builds a chooser for sharing an article as plain text, with the headline as the subject and the
 * headline, url and shareIdType as the body.
 */
package app.article

import android.content.Intent

internal object ShareIntents {

    fun createChooser2(
            shareArticleTitle: String,
            shareIdType: String,
            articleExtUrl: String?,
            socialHeadLine: String
    ): Intent {
        val shareText = buildShareText(shareIdType, socialHeadLine, articleExtUrl)
        val intent = createShareIntent()
                .apply {
                    putExtra(Intent.EXTRA_SUBJECT, socialHeadLine)
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
        return Intent.createChooser(intent, shareArticleTitle)
    }

    private fun createShareIntent() =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
            }

    /**
     * shareIdType follows the url directly, with no separator; string concatenation turns a null
     * url into the text null.
     */
    private fun buildShareText(shareIdType: String, headline: String, shareUrl: String?): String =
            headline + "\n\n" +
                    shareUrl +
                    shareIdType
}
