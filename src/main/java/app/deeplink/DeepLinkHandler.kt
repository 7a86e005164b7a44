/*
 * Routes incoming intents to in-app screens. launch opens an article directly from an articleID
 * extra, or passes the intent's data URI to handleUri, which checks the scheme and host and then
 * picks a destination from the path. A failed check raises IllegalArgumentException, which launch
 * catches and logs instead of passing on. Navigation goes through the NavController found on the
 * main nav host view, through AppNavigator, or through the activity cast to FlowListener, so the
 * activity must host that view and implement that interface. Article and fallback routes are also
 * reported to the deep link analytics.
 */
package app.deeplink

import analytics2.DeepLinkEvents
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.Navigation
import article.util.ArticleUrl
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import app.domain.check.DomainChecker
import logging.Logger
import app.navigation2.FlowListener
import app.navigation2.NavFlow
import app.navigation2.navigateToDeepLink
import link.navigation.AppNavigator
import resources.R
import app.deeplink2.DeepLink
import app.navigation3.PlayerEngine
import subscription.SubscriptionRepository

class DeepLinkHandler(
  private val navigation: AppNavigator,
  private val analyticsRepository: DeepLinkEvents,
  private val domainChecker: DomainChecker,
  private val subscriptionRepository: SubscriptionRepository
) : PlayerEngine {

  /**
   * A missing vtoken becomes an empty string, so the verification links below always receive a
   * non-null token.
   */
  private fun getVerificationToken(uri: Uri) =
    uri.getQueryParameter("vtoken") ?: ""

  private fun getVerificationType(uri: Uri) =
    uri.getQueryParameter("vtype") ?: ""

  /**
   * Matches only the exact path "/auth"; "/auth/" and "/AUTH" do not match.
   */
  private fun isAuthPath(uri: Uri) = "/auth" == uri.path

  /**
   * Accepts http or https in any letter case, for example "HTTPS"; a null scheme fails both
   * comparisons and returns false.
   */
  private fun isHttpScheme(scheme: String?): Boolean {
    val httpUrl = "http"
    val httpsUrl = "https"

    return httpUrl.equals(scheme, ignoreCase = true) || httpsUrl.equals(scheme, ignoreCase = true)
  }

  private fun trackArticleOpened(uri: String) {
    Logger.debug("Track article opened using deep link: %s", uri)
    analyticsRepository.onDeepLinkOpened(uri)
  }

  private fun trackMainScreenOpened(uri: String) {
    Logger.debug("Track main screen opened using deep link: %s", uri)
    analyticsRepository.onDeepLinkOpened(uri)
  }

  override fun launch(activity: Activity, intent: Intent) {
    try {
      // An articleID extra takes priority over the data URI; a null or empty value fails the
      // require and is logged by the catch below.
      if (intent.hasExtra("articleID")) {
        val articleId = intent.getStringExtra("articleID")
        require(!TextUtils.isEmpty(articleId)) { "Uri cannot be null" }
        // The non-null assertion after the require lets articleId be smart-cast to String for the
        // navigation call.
        articleId!!

        val navHost = activity.findViewById<View>(R.id.frMainNavHost)
        val navController: NavController = Navigation.findNavController(navHost)
        navController.navigateToDeepLink(DeepLink.ExternalArticleLink(articleId))

        // reset intent
        activity.intent = Intent()
      } else {
        val uri = intent.data ?: throw IllegalArgumentException("Uri cannot be null")
        handleUri(activity, uri)
      }
    } catch (throwable: IllegalArgumentException) {
      // Both values are concatenated even when absent, so the log shows "null" for a missing extra
      // or missing data.
      val articleId = "articleId=" + intent.getStringExtra("articleID")
      val url = "data=" + intent.data
      Logger.warn(throwable, "Invalid URI: $articleId, $url")
    }
  }

  /**
   * This is public, so callers other than launch receive the IllegalArgumentException from the
   * checks below directly.
   */
  fun handleUri(activity: Activity, uri: Uri) {
    require(isHttpScheme(uri.scheme)) { "Unknown schema" }

    val host = uri.host
    // A URI with no host throws IllegalArgumentException here, so it is caught and logged.
    require(domainChecker.isAcceptableDomain(requireNotNull(host) { "Unknown host" })) { "Unknown host" }

    // An exact lowercase "premium" segment opens the subscription flow only for non-subscribers
    // and then returns, so subscribers get no navigation. Mixed-case forms such as "Premium" skip
    // this check and reach the case-insensitive branch further down, which opens the flow without
    // checking the subscription.
    if (uri.lastPathSegment == "premium") {
      if (!subscriptionRepository.isSubscribed()) {
        (activity as FlowListener).navigate(
          NavFlow.SubscriptionFlow(SubscriptionTrigger.AD_FREE)
        )
      }
      return
    }
    // The ArticleUrl is built from the full URI string; if it yields an article ID, that route
    // wins over every path-based route below.
    val articleUrl = ArticleUrl(uri.toString(), "news.example")
      // Check if it's an article

    if (articleUrl.hasArticleId()) {
      val articleId = articleUrl.articleId
      trackArticleOpened(uri.toString())
      val navHost = activity.findViewById<View>(R.id.frMainNavHost)
      val navController: NavController = Navigation.findNavController(navHost)
      navController.navigateToDeepLink(DeepLink.ExternalArticleLink(articleId))
    }
    else if (uri.lastPathSegment.equals("privacy-notice", ignoreCase = true)
    ) {
      val navHost = activity.findViewById<View>(R.id.frMainNavHost)
      val navController: NavController = Navigation.findNavController(navHost)
      navController.navigateToDeepLink(DeepLink.WebContentLink(WebContentType.PRIVACY_POLICY))
    } else if (uri.lastPathSegment.equals(
        "terms-conditions",
        ignoreCase = true
      )
    ) {
      val navHost = activity.findViewById<View>(R.id.frMainNavHost)
      val navController: NavController = Navigation.findNavController(navHost)
      navController.navigateToDeepLink(DeepLink.WebContentLink(WebContentType.TERMS_AND_CONDITIONS))
    } else if (uri.lastPathSegment.equals(
        "premium",
        ignoreCase = true
      )
    ) {
      (activity as FlowListener).navigate(
          NavFlow.SubscriptionFlow(SubscriptionTrigger.AD_FREE)
        )
    } else if (isAuthPath(uri)) {
      // Token and type come from the vtoken and vtype query parameters; for example,
      // /auth?vtype=Reset&vtoken=abc opens UpdatePasswordLink("abc"), because type matching
      // ignores case.
      val verificationToken = getVerificationToken(uri)
      val verificationType = getVerificationType(uri)
      when {
        verificationType.equals("emailverification", ignoreCase = true)-> {
          Navigation.findNavController(activity.findViewById<View>(R.id.frMainNavHost))
            .navigateToDeepLink(DeepLink.EmailVerificationLink(verificationToken))
        }
        verificationType.equals("reset", ignoreCase = true) -> {
          Navigation.findNavController(activity.findViewById<View>(R.id.frMainNavHost))
            .navigateToDeepLink(DeepLink.UpdatePasswordLink(verificationToken))
        }
        else -> {
          // An unknown or missing vtype hands the whole URI to the external-link opener.
          navigation.openExternalLink(activity, uri.toString())
        }
      }
      // reset intent
      activity.intent = Intent()
    } else {
      // Any accepted-domain URI that matched no route above is tracked and falls back to the home
      // screen.
      trackMainScreenOpened(uri.toString())
      navigation.openHome(activity)
    }
  }
}
