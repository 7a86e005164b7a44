/*
 * Loads an article's URL into a web view and switches among three panels: a progress bar, an error
 * panel with a refresh button, and the web view itself. bind stores the article and starts a load
 * guarded by a 20-second timeout. The web client's callbacks then show either the page or the
 * error panel. Once a page has loaded, later binds are ignored.
 */
package app.article.holder

import android.text.TextUtils
import android.view.View
import app.article.ArticleWebClient
import app.domain.check.Enabled
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.article.binding.WebViewDetailBinding
import java.util.concurrent.TimeUnit

class WebViewHolder(
    private val binding: WebViewDetailBinding,
    private val networkChecker: Enabled
) : ArticleContentHolder(binding.root), ArticleWebClient.OnWebViewListener {

    /**
     * Set only by onPageLoaded and never cleared, so after the first successful load, bind returns
     * immediately for any article.
     */
    private var pageLoaded: Boolean = false
    private var article: ArticleUi? = null

    init {
        showLoading()
        configureWebView()
        binding.noContent.btnWebErrorRefresh.setOnClickListener(this::onRefreshClicked)
    }

    private fun onRefreshClicked(v: View) {
        retry()
    }

    private fun onLoadTimeout() {
        binding.webView.stopLoading()
        showError()
    }

    private fun configureWebView() {
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.setWebClientListeners(this)
    }

    private fun loadArticleUrl() {
        // Offline skips both the load and the timer and shows the error panel straight away.
        if (networkChecker.isEnabled()) {
            startTimeout()
            binding.webView.loadUrl(article!!.url!!)
        } else {
            showError()
        }
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.noContent.root.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    private fun showError() {
        binding.noContent.root.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.noContent.root.visibility = View.GONE
    }

    private fun startTimeout() {
        // If onPageLoaded has not cancelled this within WEB_TIMEOUT_MS, onLoadTimeout stops the
        // load and shows the error panel.
        binding.webView.scheduleTimeout(this::onTimeoutRunnable, WEB_TIMEOUT_MS)
    }

    private fun onTimeoutRunnable() {
        onLoadTimeout()
    }

    private fun cancelLoadTimeout() {
        binding.webView.cancelTimeout()
    }

    override fun onRendererCrash(didCrash: Boolean): Boolean {
        return false
    }

    override fun onSameArticle() {
        binding.webView.scrollTo(0, 0)
    }

    override fun onPageLoaded() {
        pageLoaded = true
        cancelLoadTimeout()
        showWebView()
    }

    override fun onLoadError() {
        showError()
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        if (pageLoaded) {
            return
        }
        this.article = articleUi

        // TextUtils.isEmpty treats a null URL and an empty URL alike and shows the error panel
        // without loading.
        if (TextUtils.isEmpty(articleUi.url)) {
            showError()
            return
        }
        loadArticleUrl()
    }

    fun retry() {
        // Before the first bind there is no article, so refresh does nothing. retry does not bring
        // back the loading panel; the current panel stays until a callback changes it.
        if (article == null) {
            return
        }
        loadArticleUrl()
    }

    companion object WebViewCompanionFactory {
        /**
         * 20 seconds, which is 20000 ms.
         */
        private val WEB_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20)
    }

}
