/*
 * Turns store intents into reducer messages or one-off labels. SetupScreen looks up the toolbar
 * title resource and URL for the content type and dispatches a Show message. Close, Back and Retry
 * leave state alone and only publish Dismissed, NavigateBack and Shown. The bootstrapper's Back
 * action is the only path that dispatches Closed. Work runs on the injected mainContext
 * dispatcher.
 */
package com.jaltevio.myaccount.ui.webcontent

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.myaccount.ui.webcontent.WebContentMsg.Closed
import com.jaltevio.myaccount.ui.webcontent.WebContentMsg.Show
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Intent
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label.Dismissed
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label.NavigateBack
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label.Shown
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.State
import com.jaltevio.navigation.model.WebContentType
import app.config.AppConfigDataSource
import app.content.repository.AppConfig
import resources.R

class WebContentExecutor(
    private val configRepository: AppConfig,
    private val appConfigDataSource: AppConfigDataSource,
    private val mainContext: kotlinx.coroutines.CoroutineDispatcher
) : CoroutineExecutor<Intent, WebContentAction, State, WebContentMsg,
    Label>(
        mainContext = mainContext
    ) {
    /**
     * Each content type maps to one string resource. The when has no else branch, so a new
     * WebContentType fails to compile here until it is given a title.
     */
    private fun getTitleRes(type: WebContentType): Int =
        when (type) {
            WebContentType.PRIVACY_POLICY -> R.string.terms_policy_title_privacy_policy
            WebContentType.TERMS_AND_CONDITIONS -> R.string.terms_policy_title_terms_conditions
            WebContentType.COMMENTING_HOUSE_RULES -> R.string.terms_policy_title_house_rules
            WebContentType.EDITORIAL_COMPLAIN -> R.string.terms_policy_title_edditorial_feedback
        }

    /**
     * The URL for each type comes from the app config at the moment of the call, so config changes show
     * on the next SetupScreen.
     */
    private fun getUrl(type: WebContentType): String =
        when (type) {
            WebContentType.PRIVACY_POLICY -> configRepository.privacyUrl
            WebContentType.TERMS_AND_CONDITIONS -> configRepository.termsUrl
            // The first two types read properties of the AppConfig repository; these two call
            // AppConfigDataSource instead.
            WebContentType.COMMENTING_HOUSE_RULES -> appConfigDataSource.commentingHouseRulesUrl()
            WebContentType.EDITORIAL_COMPLAIN -> appConfigDataSource.editorialComplaintUrl()
        }

    /**
     * Title and URL are resolved together into one Show message, which the reducer turns into
     * State.Show. For example, PRIVACY_POLICY yields the privacy title resource and
     * configRepository.privacyUrl.
     */
    private fun showPolicy(policyType: WebContentType) {
        Show(
            toolbarTitleId = getTitleRes(policyType),
            url = getUrl(policyType)
        ).let(::dispatch)
    }

    /**
     * Back is the only action, sent by the bootstrapper when the store starts, so state moves from
     * Idle to Closed before any intent arrives.
     */
    override fun executeAction(action: WebContentAction, getState: () -> State) {
        when (action) {
            is WebContentAction.Back -> Closed.let(::dispatch)
        }
    }

    /**
     * SetupScreen is the only intent that changes state; the other three only emit labels, which
     * the view handles.
     */
    override fun executeIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.SetupScreen -> showPolicy(intent.policyType)
            Intent.Close -> Dismissed.let(::publish)
            Intent.Back -> NavigateBack.let(::publish)
            // Retry publishes Shown again and reloads nothing here; state keeps the Show it
            // already holds.
            Intent.Retry -> Shown.let(::publish)
        }
    }
}
