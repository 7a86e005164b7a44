/*
 * Pairs a summary, whose lead text may be null, with a list of articles.
 */
package app.tordedex

import com.jaltevio.domain.model.ArticleUi

data class WelveRixData(val summary: Summary, val articles: List<ArticleUi>) {

    data class Summary(val leadText: String?)
}
