package com.jaltevio.article.ui.comments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth2.AuthEventListener
import app.deeplink2.DeepLink
import app.domain.check.Enabled
import app.resource.string.Strings
import app.sites.SiteRegistry
import app.theme.res.AppColorRes
import app.theme.res.AppDrawableRes
import analytics2.ArticleEvents
import auth.LoginRepository
import app.ui.AuthErrorHandler
import com.jaltevio.article.R
import app.article.binding.CommentsBinding as FragmentCommentsBinding
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import app.navigation2.NavFlow
import app.navigation2.FlowListener as ToFlowNavigatable
import app.navigation2.navigateToDeepLink
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import com.jaltevio.sharedui.view.GeneralErrorView
import customtabs.BrowserResolver
import customtabs.CustomTabsManager
import config.teaser.FlavorConfig
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.UserInfoMapper
import link.navigation.AppNavigator
import app.ui.widgets.SnackbarUtils
import app.util.isDarkTheme
import timber.log.Timber
import ui.ext.delayOnLifecycle
import extensions.viewBinding

class VfCommentsFragment : HiltCommentsFragment(R.layout.fragment_comments), GeneralErrorView.OnRefreshListener {

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var networkChecker: Enabled

    @Inject
    lateinit var articleAnalyticsRepository: ArticleEvents

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var linkDispatcherNavigatable: AppNavigator

    private var loginRedirecting = false

    private val backPressedDelegate = OnBackPressedDelegate()
    private val loginDelegate = LoginDelegate()

    /**
     * Valid only while the fragment has a view, which is why the WebView and notification
     * callbacks check view before touching it.
     */
    private val binding by viewBinding(FragmentCommentsBinding::bind)
    private val args by navArgs<CommentsFragmentArgs>()
    /**
     * Bound in onStart and unbound in onStop, so openCustomTab asks it for a session between those
     * two calls.
     */
    private val customTabsManager = CustomTabsManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment lifecycle, not the view lifecycle, so the listener is set
        // up once per fragment instance rather than once per view.
        attachLoginDelegate(this, lifecycle, object : AuthEventListener {
            override fun onAuthError(authException: AuthException?) {
                // A null exception returns early and nothing is shown.
                AuthErrorHandler.handleAuthError(authException ?: return, binding.root, requireActivity())
            }

            override fun onSsoEvent(userInfo: UserInfo?, ssoEventOrigin: SsoEventOrigin) {
                // Only events that came from the comments flow count, and only an authenticated
                // user is sent on; every other event is ignored.
                if (ssoEventOrigin is SsoEventOrigin.Comments) {
                    when {
                        loginRepository.isAuthenticated() -> navigateAfterLogin()
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        customTabsManager.bind(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        customTabsManager.unbind(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clients and settings must be in place before loadCommentsOrOffline starts the first
        // load, or that load would run without the injecting client.
        binding.webView.configureWebView()

        setupLoginOrRegisterEvents()
        loadCommentsOrOffline()

        // On back, the redirectToComments argument is published under "comments_request" on the
        // activity's fragment manager before popping, so a listener there receives it as this
        // screen leaves.
        attachBackPressedDelegate(activity, lifecycle) {
            requireActivity().supportFragmentManager.setFragmentResult(
                    "comments_request",
                    bundleOf("comments_result" to args.redirectToComments)
            )
            findNavController().popBackStack() }
    }

    fun attachLoginDelegate(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthEventListener) {
        loginDelegate.register(fragment, lifecycle, callback)
    }

    fun attachBackPressedDelegate(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backPressedDelegate.register(fragmentActivity, lifecycle, onBackPressed)
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    private fun setupLoginOrRegisterEvents() {
        lifecycleScope.launch {
            // Collection stops on pause and restarts on resume; each auth event reloads the page,
            // so onPageFinished reinjects the login or logout script for the new state.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                loginRepository.authEvents().collect {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Hides the WebView and shows progress, then waits 1000 ms tied to the error view's lifecycle
     * before checking the network again and loading.
     */
    override fun onRefresh() {
        Timber.d("#onRefreshClicked")
        binding.errorView.showErrorType(-1)
        binding.webView.isVisible = false
        binding.progressBar.isVisible = true
        binding.errorView.delayOnLifecycle(1000L) {
            loadCommentsOrOffline()
        }
    }

    private fun loadCommentsOrOffline() {
        // The network is checked on every call; when offline, the error view gets this fragment as
        // its refresh listener, so a refresh comes back here.
        if (networkChecker.isEnabled()) {
            binding.webView.loadUrl(args.url)
        } else {
            showOfflineErrorMessage()
        }
    }

    inner class CommentsWebViewClient : WebViewClient() {

        override fun onPageFinished(webView: WebView, url: String?) {
            super.onPageFinished(webView, url)
            Timber.d("#onPageFinished: %s", url)

            // onPageFinished can arrive after the view is destroyed, and reading binding then
            // would fail, so injection is skipped.
            if (this@VfCommentsFragment.view != null) {
                injectScripts(binding.webView)
            }
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Timber.d("#onPageStarted: %s", url)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Timber.d("deprecated #shouldOverrideUrlLoading webview client: $url")
            return when {
                url.isNullOrBlank() -> false

                url.startsWith("internalnotification://") -> {
                    handleInternalNotification(url)
                    true
                }
                url.contains("/community-standards") -> {
                    handleExternalDeepLink(url)
                    true
                }
                else -> false
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Timber.d("#shouldOverrideUrlLoading webview client: ${request?.url.toString()}")
            return when {
                // A null request turns into the text "null", which matches neither pattern, so the
                // WebView handles the load.
                request?.url.toString().startsWith("internalnotification://") -> {
                    handleInternalNotification(request?.url.toString())
                    true
                }
                request?.url.toString().contains("/community-standards") -> {
                    handleExternalDeepLink(request?.url.toString())
                    true
                }
                else -> false
            }
        }

        /**
         * Returns null and injects nothing without an activity. The login or logout script always
         * runs first, the dark style only in dark theme, then the rest in fixed order.
         */
        private fun injectScripts(webView: WebView) = activity?.let {
            val userInfo = loginRepository.getUserId()
            // An empty user id is taken as signed out.
            if (userInfo.isEmpty()) {
                webView.evaluateScript(VfScripts.getLogoutScript())
            } else {
                webView.evaluateScript(VfScripts.getLoginScript(userInfo))
            }

            val isDarkTheme = it.isDarkTheme()
            if (isDarkTheme) {
                webView.evaluateScript(VfScripts.getThemeStyleScript())
            }

            webView.evaluateScript(VfScripts.getHideChromeScript())
            // The icon is drawn and Base64-encoded again on every page load.
            webView.evaluateScript(VfScripts.getThumbsUpIconStyleScript(getThumbsUpIcon(isDarkTheme)))
            webView.evaluateScript(VfScripts.getViewportScript())
            webView.evaluateScript(VfScripts.getAuthSubscriptionScript())
        }
    }

    inner class CommentsWebChromeClient : WebChromeClient() {
        override fun onCloseWindow(popup: WebView?) {
            val parent = popup?.parent as WebView
            parent.removeView(popup)
        }

        // Pages opened through window.open() are shown in a WebView hosted by a dialog.
        override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
        ): Boolean {
            // Each popup gets its own WebView, built with the activity as context.
            val wv: WebView = InputWebView(activity)

            val dialog = AlertDialog.Builder(activity).create()

            // The popup uses the same settings as the main WebView.
            wv.settings.configureWebView()
            wv.webViewClient = DialogWebViewClient(dialog)
            dialog.setView(wv)

            dialog.show()

            // Dismissing or cancelling the dialog destroys the popup's WebView.
            dialog.setOnDismissListener { wv.destroy() }
            dialog.setOnCancelListener { wv.destroy() }

            (resultMsg?.obj as WebView.WebViewTransport).webView = wv
            // With wv placed in the transport, sending the message makes the WebView load the
            // popup's content into it; returning true confirms a window was created.
            resultMsg?.sendToTarget()
            return true
        }
    }

    /**
     * Closes its dialog when a page containing "/callback.php" finishes, or when a navigation
     * carries one of the denial parameters; dismissing also destroys the popup WebView through the
     * listener set in onCreateWindow.
     */
    inner class DialogWebViewClient(private val dialog: AlertDialog) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (url != null && url.contains("/callback.php")) {
                dialog.dismiss()
            }

            super.onPageFinished(view, url)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val uri = Uri.parse(url)

            // A denial URL is consumed without loading, and the dialog closes.
            return if (isAuthCallback(uri)) {
                dialog.dismiss()
                true
            } else {
                super.shouldOverrideUrlLoading(view, url)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // For example "...?error=user_cancelled_login" closes the dialog; a "denied" parameter
            // counts whatever its value.
            return if (isAuthCallback(request?.url)) {
                dialog.dismiss()
                true
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    // True when the login popup reports that the user denied or cancelled the login.
    private fun isAuthCallback(url: Uri?): Boolean =
            url?.getQueryParameter("error_reason") == "user_denied" ||
                    url?.getQueryParameter("error") == "user_cancelled_login" ||
                    url?.getQueryParameter("denied") != null

    @SuppressLint("NewApi")
    private fun WebView.evaluateScript(script: String) {
        // The callback logs whatever value each script returns.
        evaluateJavascript(script) { Timber.d(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebSettings.configureWebView() {
        cacheMode = WebSettings.LOAD_DEFAULT
        setSupportZoom(false)
        builtInZoomControls = false
        displayZoomControls = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Safe browsing settings exist only from API 26.
            safeBrowsingEnabled = true
        }

        // onCreateWindow is only called when multiple windows are supported and scripts may open
        // windows.
        javaScriptCanOpenWindowsAutomatically = true
        domStorageEnabled = true
        javaScriptEnabled = true
        loadsImagesAutomatically = true
        blockNetworkImage = false
        setSupportMultipleWindows(true)
        // Replaces the WebView's default user agent with a fixed string for every page.
        userAgentString = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36"
    }

    private fun WebView.configureWebView() {
        // Passing false clears only the in-memory cache, not disk files.
        clearCache(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webChromeClient = CommentsWebChromeClient()
        webViewClient = CommentsWebViewClient()
        settings.configureWebView()
    }

    private fun showOfflineErrorMessage() {
        Timber.d("#showOfflineErrorMessage")
        binding.webView.isVisible = false
        // Progress is hidden here too, because onRefresh shows it before coming back through this
        // path.
        binding.progressBar.isVisible = false
        binding.errorView.isVisible = true
        binding.errorView.showErrorType(1)
        binding.errorView.setOnRefreshListener(this)
    }

    /**
     * The page's loaded notification is what reveals the WebView after onRefresh hid it; nothing
     * happens once the view is gone or the activity is finishing.
     */
    private fun showCommentsLoaded() {
        val activity = activity
        if (view != null && activity != null && !activity.isFinishing) {
            binding.progressBar.isVisible = false
            binding.webView.isVisible = true
        }
    }

    /**
     * Reached from the signup, login and required notifications, guarded the same way as
     * showCommentsLoaded.
     */
    private fun onLoginRequired() {
        val activity = activity
        if (view != null && activity != null && !activity.isFinishing) {
            onLoginOrRegisterRequired()
        }
    }

    private fun onLogout() {
        val activity = activity
        if (view != null && activity != null && !activity.isFinishing) {
            lifecycleScope.launch { loginRepository.logout() }
        }
    }

    /**
     * Guards against repeated redirects. The web page can raise several login notifications in a
     * row, and only the first within a 500 ms window starts navigation. The flag is cleared on the
     * main thread after the delay, whichever branch was taken, or when the view is destroyed.
     */
    private fun onLoginOrRegisterRequired() {
        if (loginRedirecting) return
        loginRedirecting = true

        // Tied to the view lifecycle, so leaving the screen cancels the job; the finally block
        // still clears the flag.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The user lookup runs on IO; an AuthException is logged and becomes null, which
                // leads to the sign-in branch.
                val user = withContext(Dispatchers.IO) {
                    try {
                        UserInfoMapper.map(loginRepository.getCurrentUser())
                    } catch (e: AuthException) {
                        Timber.e(e)
                        null
                    }
                }

                // Example: logged in, a mapped user and an empty id go to the username deep link;
                // not logged in, or a failed lookup, goes to the auth flow with the Comments
                // origin, whose SSO event reaches the listener registered in onCreate.
                if (loginRepository.isLoggedIn() && user != null && TextUtils.isEmpty(user.id)) {
                    navigateAfterLogin()
                } else {
                    navigateToSignIn()
                }

                // Keeps the flag set for 500 ms after navigation has started.
                delay(500)
            } finally {
                loginRedirecting = false
            }
        }
    }

    /**
     * The hosting activity must implement the flow navigation interface, or the cast throws.
     */
    private fun navigateToSignIn() {
        (requireActivity() as ToFlowNavigatable).navigate(NavFlow.AuthFlow(SsoEventOrigin.Comments))
    }

    private fun navigateAfterLogin() {
        findNavController().navigateToDeepLink(DeepLink.UsernameLink())
    }

    /**
     * Offline is checked first, then whether the URL is http or https; only then is a custom tab
     * opened. The analytics call runs in its own IO scope, separate from the fragment's lifecycle.
     */
    private fun handleExternalDeepLink(url: String) {
        when {
            !networkChecker.isEnabled() -> showMessage(Strings.offline_text)
            !URLUtil.isNetworkUrl(url) -> showMessage(R.string.network_error_text)
            else -> {
                openCustomTab(url)

                CoroutineScope(Dispatchers.IO).launch {
                    articleAnalyticsRepository.onArticleUrlLoaded(url)
                }
            }
        }
    }

    private fun showMessage(@StringRes textResource: Int) {
        // Shows the text in a snackbar anchored on the root view.
        SnackbarUtils.showSimple(binding.root, resources.getString(textResource))
    }

    private fun openCustomTab(deepLinkUrl: String) {
        // Uses the session of the manager bound in onStart, with the app's back arrow and surface
        // color.
        val customTabsIntent: CustomTabsIntent = BrowserResolver.getCustomTabsIntent(
                requireActivity(),
                customTabsManager.getSession(),
                AppDrawableRes.ic_arrow_back_primary,
                AppColorRes.colorSurface)
        // The navigator is handed along with the intent.
        CustomTabsManager.launch(requireActivity(), customTabsIntent, deepLinkUrl.toUri(), linkDispatcherNavigatable)
    }

    /**
     * The light icon is used on dark theme and the blue one otherwise.
     */
    private fun getThumbsUpIcon(isDarkTheme: Boolean) = if (isDarkTheme) {
        encodeDrawableToBase64(R.drawable.ic_thumbs_up_light)
    } else {
        encodeDrawableToBase64(R.drawable.ic_thumbs_up_blue)
    }

    private fun encodeDrawableToBase64(@DrawableRes drawableRes: Int): String {
        // Throws if the drawable cannot be loaded.
        val drawable = AppCompatResources.getDrawable(requireContext(), drawableRes)!!

        val bitmap = drawable.toBitmap()
        val byteArrayOutputStream  = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        // NO_WRAP keeps the output on one line so it can sit inside a script string.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    private fun handleInternalNotification(url: String) {
        // Any other internalnotification URL does nothing, yet is still consumed by the caller.
        when (url) {
            "internalnotification://loaded" -> showCommentsLoaded()
            "internalnotification://logout" -> onLogout()
            "internalnotification://signup" -> onLoginRequired()
            "internalnotification://login" -> onLoginRequired()
            "internalnotification://required" -> onLoginRequired()
        }
    }

    // Always reports a text editor so the keyboard can open inside the popup dialog.
    open inner class InputWebView(context: Context?) : WebView(context!!) {
        /**
         * The popup's page can receive typed input only because this always returns true.
         */
        override fun onCheckIsTextEditor() = true
    }

    companion object {
        private fun buildCommentsUrl(publicationName: String, articleId: String, articleUrl: String): String {
            return articleUrl.toUri().buildUpon()
                    .appendQueryParameter("service", "standalone")
                    .appendQueryParameter("configSection", "vf-comments")
                    .appendQueryParameter("vf-containerid", "$publicationName-prod-$articleId")
                    .build()
                    .toString()
        }

        /**
         * The article URL's host is the key into SiteRegistry.sites; a missing host or unknown
         * site is logged and returned as a failure carrying UnknownDomainException, and a known
         * site's publicationId feeds buildCommentsUrl.
         */
        fun resolveCommentsUrl(articleId: String, articleUrl: String): Result<String> {
            val siteName = Uri.parse(articleUrl).host
            val site = SiteRegistry.sites[siteName]
            return when (site) {
                null -> {
                    Timber.e(UnknownDomainException(articleUrl))
                    Result.failure<String>(UnknownDomainException(articleUrl))
                }
                else -> Result.success(
                        buildCommentsUrl(site.publicationId, articleId, articleUrl)
                )
            }
        }
    }
}
