/*
 * Drives the My News screen's store by turning intents and the Load action into reducer messages
 * and UI labels. Both the first load and later refreshes build the same chip list: two fixed
 * entries, then saved topics only when the user is logged in. Two flags decide whether a resume
 * reloads that list. contentDirty is set by the event-bus listener started in init, and
 * refreshRequested is set when a saved-articles or topic tab opens. Opening edit needs a login, so
 * a logged-out user first gets a login dialog label, and the edit label follows a matching auth
 * event.
 */
package com.jaltevio.mynews.ui.root

import auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.content.repository.TopicRepository
import app.mynews.res.MyNewsDrawableRes
import selectable.SelectableItem
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsAction
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsIntent
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsLabel
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsMsg
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsState

class MyNewsExecutor(
    private val topicRepository: TopicRepository,
    private val loginRepository: LoginRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<MyNewsIntent, MyNewsAction, MyNewsState, MyNewsMsg, MyNewsLabel>(mainContext) {

    // Set when the selected topics change; the content is refreshed on the next resume.
    private var contentDirty: Boolean = false
    /**
     * True while a saved-articles or topic tab is current; opening latest news clears it, so
     * resuming there reloads only after a topic change.
     */
    private var refreshRequested: Boolean = false
    private var loginJob: Job? = null

    init {
        // Started at construction so topic changes made elsewhere are already recorded when the
        // next ResumeIntent arrives.
        listenToTopicUpdates()
    }

    override fun executeIntent(intent: MyNewsIntent, getState: () -> MyNewsState) {
        when (intent) {
            MyNewsIntent.OpenEditIntent -> onEditClicked()

            MyNewsIntent.LatestNewsOpenedIntent -> {
                refreshRequested = false
                dispatch(MyNewsMsg.AllNewsSelected)
            }

            MyNewsIntent.SavedArticlesOpenedIntent -> {
                refreshRequested = true
                dispatch(MyNewsMsg.SavedArticlesSelected)
            }

            is MyNewsIntent.SavedTopicOpenedIntent -> {
                refreshRequested = true
                dispatch(MyNewsMsg.TopicSelected(intent.topicKey))
            }

            MyNewsIntent.ResumeIntent -> {
                // Either flag causes one reload, and both are then cleared; the clearing happens
                // right after the coroutine is launched, not when it completes.
                if (contentDirty || refreshRequested) {
                    updateContent()
                    contentDirty = false
                    refreshRequested = false
                }
            }
        }
    }

    override fun executeAction(action: MyNewsAction, getState: () -> MyNewsState) =
        when (action) {
            MyNewsAction.Load -> loadContent()
        }

    private fun loadContent() {
        scope.launch {
            val topics = loadSavedTopicList()
            dispatch(MyNewsMsg.ChipsLoaded(topics))
        }
    }

    private fun updateContent() {
        scope.launch {
            val topics = loadSavedTopicList()
            // Carries the whole rebuilt list, whereas the initial load sends ChipsLoaded.
            dispatch(MyNewsMsg.ChipSelected(topics))
        }
    }

    /**
     * Logged out gives just the two defaults; logged in with three saved topics gives five items,
     * defaults first in the repository's topic order.
     */
    private suspend fun loadSavedTopicList(): List<SelectableItem> {
        if (!loginRepository.isLoggedIn()) {
            return getDefaultTopicList()
        }

        val savedTopics = topicRepository.getAllTopics()
        return mapTopics(savedTopics)
    }

    private fun mapTopics(savedTopics: List<Topic>): MutableList<SelectableItem> {
        val items = getDefaultTopicList()

        // Appended after the defaults so the latest-news and saved-articles chips always lead the
        // list.
        items += savedTopics.map { topic ->
            SelectableItem.Topic(
                key = topic.key,
                name = topic.name,
            )
        }

        return items
    }

    private fun getDefaultTopicList(): MutableList<SelectableItem> {
        return mutableListOf(
            SelectableItem.LatestNews(
                true,
                defaultIconRes = MyNewsDrawableRes.ic_latest_news_default,
                selectedIconRes = MyNewsDrawableRes.ic_latest_news_selected,
            ),
            SelectableItem.SavedArticles(
                defaultIconRes = MyNewsDrawableRes.ic_saved_articles_default,
                selectedIconRes = MyNewsDrawableRes.ic_saved_articles_selected,
            ),
        )
    }

    private fun onEditClicked() {
        if (loginRepository.isLoggedIn()) {
            publish(MyNewsLabel.OpenEditLabel)
        } else {
            launchLogin(SsoEventOrigin.Edit(Trigger.Edit)) {
                publish(MyNewsLabel.OpenEditLabel)
            }
        }
    }

    private fun listenToTopicUpdates() {
        scope.launch {
            ArticleEventBus.events.collect { event ->
                if (event is ArticleEvent.SelectedTopicsUpdatedEvent) {
                    contentDirty = true
                }
            }
        }
    }

    private fun launchLogin(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        // Cancelling the earlier observer keeps at most one pending action, so repeated edit taps
        // while logged out do not queue several edit labels for one login.
        loginJob?.cancel()
        publish(MyNewsLabel.ShowLoginDialogLabel)
        loginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    // Runs the action once a log-in or log-out event arrives for the given origin.
    private fun observeLogin(origin: SsoEventOrigin, triggerAction: () -> Unit): Job {
        return scope.launch {
            loginRepository.authEvents()
                .filter { it is AuthEvent.LoggedIn || it is AuthEvent.LoggedOut }
                .filter { it.origin == origin }
                .collect { triggerAction() }
        }
    }
}
