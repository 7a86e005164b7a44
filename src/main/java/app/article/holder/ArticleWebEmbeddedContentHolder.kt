/*
 * Shows an embedded-content item as a title and a button whose text is built from the content's
 * label. bind stores the EmbeddedContent; a later button tap reads it to post an
 * ExternalDeepLinkClickedEvent for its URL on ArticleEventBus and to report its title to the
 * analytics repository. A tap therefore needs at least one earlier bind, since embeddedContent
 * starts null.
 */
package app.article.holder

import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import app.di5.AppComponent
import article.events.ArticleEvent
import article.events.ArticleEventBus
import app.resources.StringIds
import app.resources.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArticleWebEmbeddedContentHolder(view: View,
                                      articleSingletonEntryPoint: AppComponent) : ArticleContentHolder(view) {
    private val entryPoint: AppComponent
    private val embeddedButton: Button
    private val titleView: TextView
    /**
     * Replaced on every bind, so a tap always acts on the content bound last.
     */
    private var embeddedContent: EmbeddedContent? = null
    private fun onEmbeddedButtonClick(view: View) {
        openEmbeddedContent()
    }

    private fun buildEmbeddedText(resources: Resources, label: String): String {
        // The label is passed as the format argument of the string resource.
        return resources.getString(StringIds.article_embedded_content_text, label)
    }

    private fun openEmbeddedContent() {
        openExternalUrl(embeddedContent!!.url)
        publishTitle(embeddedContent!!.title)
    }

    private fun openExternalUrl(embeddedUrl: String) {
        // emit runs in a coroutine on the main dispatcher, launched in a new scope not tied to the
        // holder.
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.emit(
                event = ArticleEvent.ExternalDeepLinkClickedEvent(
                    deepLinkUrl = embeddedUrl,
                    externalDomain = true
                )
            )
        }
    }

    private fun publishTitle(embeddedTitle: String) {
        entryPoint.analyticsRepository.onEmbeddedTitleShown(embeddedTitle)
    }

    init {
        this.entryPoint = articleSingletonEntryPoint
        embeddedButton = view.findViewById(ViewIds.web_embedded_button)
        titleView = view.findViewById(ViewIds.lblWebEmbeddedContentTitle)
        embeddedButton.setOnClickListener { onEmbeddedButtonClick(it) }
    }

    override fun bind(articleUi: ArticleUi,
                      content: Content) {
        // Throws ClassCastException for other content types; after the cast, content is
        // smart-cast, so label and title are read directly.
        embeddedContent = content as EmbeddedContent
        val resources = embeddedButton.resources
        embeddedButton.text = buildEmbeddedText(resources, content.label)
        titleView.text = content.title
        // Made visible on every bind, whatever the layout's starting visibility.
        titleView.visibility = View.VISIBLE
    }
}
