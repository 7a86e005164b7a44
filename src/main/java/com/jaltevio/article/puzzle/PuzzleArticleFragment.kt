/*
 * Shows a puzzle page from a navigation-argument URL in a WebView, with a toolbar, a progress bar
 * and an error view. onViewCreated sets up the toolbar, wires the WebView clients and the refresh
 * listener, then loads the URL. The WebViewClient callbacks switch the screen to content or error.
 * The pageLoaded flag, shared by showContent, showError and onRefresh, latches once content
 * appears, so later errors and refreshes are ignored.
 */
package com.jaltevio.article.puzzle

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import analytics2.ArticleEvents
import app.domain.check.Enabled
import app.article.binding.PuzzleBinding as FragmentArticlePuzzleBinding
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.resources.LayoutIds
import extensions.viewBinding

/**
 * Displays Puzzle interactive web content in a [WebView].
 */
@AndroidEntryPoint
class PuzzleArticleFragment : HiltPuzzleFragment(LayoutIds.fragment_article_puzzle), GeneralErrorView.OnRefreshListener {
    @Inject
    lateinit var networkChecker: Enabled
    @Inject
    lateinit var articleAnalyticsRepository: ArticleEvents
    /**
     * Only showContent sets this, and nothing clears it, so after the first successful finish both
     * showError and onRefresh return early.
     */
    private var pageLoaded = false
    private val binding by viewBinding(FragmentArticlePuzzleBinding::bind)
    private val navArgs by navArgs<PuzzleArticleFragmentArgs>()
    private val backPressedDelegate = OnBackPressedDelegate()
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // isAdded skips view updates for callbacks that arrive after the fragment is detached.
            // A finished page still counts as an error when the network checker reports no
            // network.
            if (isAdded) {
                if (!networkChecker.isEnabled()) {
                    showError()
                } else {
                    showContent()
                }
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only main-frame failures switch to the error state. A null request also passes,
            // because the safe call yields null, which is not false. The view check skips the work
            // once the fragment's view is gone.
            if (this@PuzzleArticleFragment.view != null && request?.isForMainFrame != false) {
                showError()
            }
        }
    }

    private fun showContent() {
        pageLoaded = true

        binding.run {
            puzzleWebView.visibility = View.VISIBLE
            errorView.showErrorType(-1)
            progressBar.visibility = View.GONE
        }

        // This runs every time onPageFinished sees the network enabled.
        trackPuzzleOpened()
    }

    private fun showError() {
        if (pageLoaded) return

        binding.run {
            // INVISIBLE rather than GONE keeps the WebView's layout space while the error view
            // shows.
            puzzleWebView.visibility = View.INVISIBLE
            errorView.showErrorType(1)
            progressBar.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebUrl(externalUrl: String) {
        val webSettings = binding.puzzleWebView.settings

        // The page is told the network is available, and JavaScript is turned on before loadUrl,
        // so the first load already runs scripts.
        binding.puzzleWebView.setNetworkAvailable(true)
        webSettings.javaScriptEnabled = true
        binding.puzzleWebView.loadUrl(externalUrl)
    }

    private fun trackPuzzleOpened() {
        // The launch is tied to the view lifecycle, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            articleAnalyticsRepository.onHeadingTapped(navArgs.name.orEmpty())
        }
    }

    /**
     * The error view's retry calls this. It does nothing once content has loaded. Otherwise it
     * shows the progress bar and reloads, and the client callbacks choose content or error again.
     */
    override fun onRefresh() {
        if (pageLoaded) {
            return
        }

        with(binding) {
            puzzleWebView.visibility = View.INVISIBLE
            errorView.showErrorType(-1)
            progressBar.visibility = View.VISIBLE
            puzzleWebView.reload()
        }
    }

    @Suppress("SameParameterValue")
    fun setupToolbar(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        toolbar: Toolbar,
        toolbarTitle: String,
        onBackPressed: () -> Unit,
    ) {
        backPressedDelegate.setupToolbar(activity, lifecycle, toolbar, toolbarTitle, onBackPressed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(activity, lifecycle, binding.appBar.toolbar, navArgs.name.orEmpty()) {
            findNavController().popBackStack()
        }

        // The clients are set before loadUrl, so callbacks for that first load reach them.
        binding.puzzleWebView.webChromeClient = WebChromeClient()
        binding.puzzleWebView.webViewClient = webViewClient
        binding.errorView.setOnRefreshListener(this)

        // With no URL nothing is loaded, so no client callback fires.
        navArgs.url?.let {
            loadWebUrl(it)
        }
    }
}
