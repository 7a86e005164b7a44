/*
 * Hosts a Taboola unit for the article. Each bind creates a new unit for the article's URL, using
 * an empty string when the URL is null. The new unit replaces whatever the container held, and
 * then its content fetch starts. URLs the unit passes to its callback go to reportItemUrl, which
 * opens non-empty ones through LocalLinkMovementMethod with an ArticleUrl that includes the app
 * version.
 */
package app.article.holder

import android.view.ViewGroup
import app.content.repository.AppConfig
import app.domain.check.DomainChecker
import app.taboola.TaboolaController
import app.ui.base.LocalLinkMovementMethod
import article.util.ArticleUrl
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class TaboolaContentHolder(
    val itemContainer: ViewGroup,
    private val taboolaController: TaboolaController,
    private val configRepository: AppConfig,
    private val domainChecker: DomainChecker
) : ArticleContentHolder(itemContainer) {

    override fun bind(articleUi: ArticleUi, content: Content) {
        val taboolaClassicUnit = taboolaController.createUnit(articleUi.url.orEmpty()) { url ->
            reportItemUrl(url)
        }.also { unit ->
            itemContainer.apply {
                // Clearing first means a recycled container holds only the newest unit, not one
                // per bind.
                removeAllViews()
                addView(unit)
            }
        }

        taboolaClassicUnit.fetchContent()
    }

    /**
     * Empty or null URLs are ignored. The return value is false for every URL, whether or not a
     * link was opened.
     */
    private fun reportItemUrl(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            val apiUrl = ArticleUrl(url, configRepository.appVersion)
            LocalLinkMovementMethod.openLink(domainChecker, apiUrl, url)
        }
        return false
    }
}
