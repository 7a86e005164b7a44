/*
 * Handles touches on link text. A press highlights the touched clickable span, and a release reads
 * the span's URL and posts an article event on the main dispatcher. onTouchEvent maps the touch to
 * a text offset, and handleLinkClick chooses between highlighting and opening. openLink sends
 * accepted-domain URLs that carry an article id as deep links, sends other accepted URLs to the
 * internal browser, and sends rejected domains there flagged as external. Touches that miss every
 * span clear the selection and scroll through Touch.
 */
package app.ui.base

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.domain.check.DomainChecker
import article.events.ArticleEvent
import article.events.ArticleEventBus
import article.util.ArticleUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalLinkMovementMethod(private val domainChecker: DomainChecker) : LinkMovementMethod() {

    /**
     * Returns true for every action, so the widget always consumes the event; actions other than
     * ACTION_UP and ACTION_DOWN do nothing here.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Converts view coordinates to layout coordinates by removing padding and then adding
            // scroll: x=120 with left padding 16 and scrollX 40 gives x2=144.
            var x2 = x - widget.totalPaddingLeft
            var y2 = y - widget.totalPaddingTop

            x2 += widget.scrollX
            y2 += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y2)
            val off = layout.getOffsetForHorizontal(line, x2.toFloat())

            val links = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (links != null && links.isNotEmpty()) {
                handleLinkClick(action, links, buffer)
            } else {
                Selection.removeSelection(buffer)
                Touch.onTouchEvent(widget, buffer, event)
            }
        }

        return true
    }

    private fun handleLinkClick(action: Int, links: Array<ClickableSpan>, buffer: Spannable) {
        if (action == MotionEvent.ACTION_UP) {
            val linkUrl = (links[0] as URLSpan).url

            val urlProcessor = ArticleUrl(linkUrl!!, "news.example")
            openLink(domainChecker, urlProcessor, linkUrl)
        } else {
            // On ACTION_DOWN the span's range is selected, so the link stays highlighted until a
            // touch off any span clears it.
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
        }
    }

    companion object {
        fun openLink(
            domainChecker: DomainChecker,
            urlProcessor: ArticleUrl,
            linkUrl: String
        ) {
            val acceptedArticleWeblinkDomain = domainChecker.isAcceptableDomain(urlProcessor.host, includeDefault = true)
            if (acceptedArticleWeblinkDomain) {
                if (urlProcessor.hasArticleId()) {
                    openDeepLink(linkUrl, urlProcessor)
                } else {
                    openInInternalBrowser(linkUrl, false)
                }
            } else {
                openInInternalBrowser(linkUrl, true)
            }
        }

        private fun openDeepLink(linkUrl: String, urlProcessor: ArticleUrl) {
            // A fresh main-dispatcher scope on each call lets this non-suspending method launch
            // the post to the event bus.
            with(CoroutineScope(Dispatchers.Main)) {
                launch {
                    ArticleEventBus.post(ArticleEvent.ArticleDeepLinkClickedEvent(linkUrl, urlProcessor.articleId))
                }
            }
        }

        private fun openInInternalBrowser(linkUrl: String, isExternalSource: Boolean) {
            with(CoroutineScope(Dispatchers.Main)) {
                launch {
                    ArticleEventBus.post(ArticleEvent.ExternalDeepLinkClickedEvent(linkUrl, isExternalSource))
                }
            }
        }
    }
}
