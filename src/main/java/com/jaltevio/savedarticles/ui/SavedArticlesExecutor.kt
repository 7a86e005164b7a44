/*
 * Turns saved-articles intents and login actions into state messages and one-off effects for an
 * MVIKotlin store. Loading dispatches Loading on the main dispatcher. It then fetches the list on
 * the IO dispatcher, wraps each article as a teaser item, and dispatches Empty, Content or Error
 * back on main. Removal deletes an article at once but keeps a three-second undo window, tracked
 * by two collections that change only in executeIntent or inside withContext(mainContext). Undo
 * re-adds the newest removal whose window is still open, then reloads. Clicks read the article
 * from the current Content state by position and publish navigation or subscription effects.
 */
package com.jaltevio.savedarticles.ui

import analytics2.ArticleTopicEvents
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.util.SubscriptionTrigger
import app.topic.ui.Teaser as TeaserItem
import app.topic.ui.TeaserType
import app.content.repository.AppConfig
import app.config2.DeviceConfig
import java.util.LinkedList
import auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Failure
import result.Success
import saved.SavedArticlesRepository
import subscription.SubscriptionRepository

internal class SavedArticlesExecutor(
    private val deviceConfig: DeviceConfig,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val loginRepository: LoginRepository,
    private val analyticsRepository: ArticleTopicEvents,
    private val subscriptionRepository: SubscriptionRepository,
    private val configRepository: AppConfig,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<SavedArticlesStore.Intent2, SavedArticlesAction, SavedArticlesStore.State, SavedArticlesMsg, SavedArticlesStore.Effect>(mainContext) {

    /**
     * Ids of removals that finished while their undo window was still open, oldest first; undo
     * takes the last one, and an expiring window drops its own id.
     */
    private val savedArticleIds = LinkedList<String>()
    /**
     * Maps each removed id to the job that closes its undo window after 3000 ms; the entry is
     * written in the same call that starts the removal.
     */
    private val pendingRemovals = LinkedHashMap<String, Job>()
    /**
     * Computed once on first use from the tablet and landscape flags, so every teaser built later
     * reuses that ordinal even if the orientation changes.
     */
    private val tierOrdinal by lazy { TeaserType.viewTypeFor(deviceConfig.isTablet, deviceConfig.isLandscape()).ordinal }

    override fun executeIntent(intent: SavedArticlesStore.Intent2, getState: () -> SavedArticlesStore.State) {
        when (intent) {
            is SavedArticlesStore.Intent2.ArticleClicked -> onArticleClicked(getState, intent.position)
            is SavedArticlesStore.Intent2.CommentClicked -> publish(SavedArticlesStore.Effect.OpenCommentedArticle(intent.position))
            is SavedArticlesStore.Intent2.TagClicked -> openArticle(getState, intent.position)
            is SavedArticlesStore.Intent2.RemoveSavedArticleIntent -> removeSavedArticle(getState, intent.position)
            SavedArticlesStore.Intent2.UndoRemoveSavedArticleIntent -> undoRemoveSavedArticle()
            SavedArticlesStore.Intent2.LoginStatusUpdated -> checkLoggedInStatus()
            // Loads without checking login, unlike LoginStatusUpdated, which dispatches
            // Unauthenticated when logged out.
            SavedArticlesStore.Intent2.LoadSavedArticles -> scope.launch { loadSavedArticles() }
            SavedArticlesStore.Intent2.UpdatedFromArticleDetailIntent -> onUpdatedFromArticleDetail(getState)
        }
    }

    override fun executeAction(action: SavedArticlesAction, getState: () -> SavedArticlesStore.State) {
        when (action) {
            is SavedArticlesAction.LoginStatusChanged -> checkLoggedInStatus()
        }
    }

    /**
     * Precondition: the state is Content and the item at position is an ArticleTeaserItem;
     * otherwise a cast throws ClassCastException, and an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    private fun getArticleAt(getState: () -> SavedArticlesStore.State, position: Int): ArticleUi =
        ((getState() as SavedArticlesStore.State.Content).savedArticles[position] as TeaserItem.ArticleTeaserItem).article

    private fun checkLoggedInStatus() {
        if (loginRepository.isLoggedIn()) {
            scope.launch {
                loadSavedArticles()
            }
        } else {
            dispatch(SavedArticlesMsg.Unauthenticated)
        }
    }

    /**
     * Returns once Loading is dispatched: the fetch runs in a separately launched IO coroutine, so
     * callers do not wait for Content, Empty or Error.
     */
    private suspend fun loadSavedArticles(publishSavedArticlesRemoved: Boolean = false) {
        withContext(mainContext) {
            dispatch(SavedArticlesMsg.Loading)
        }

        scope.launch(ioContext) {
            when (val state = savedArticlesRepository.getSavedArticles()) {
                is Success -> {
                    // isSubscribed is asked once per article, so each item carries the
                    // subscription flag as it was read when that item was built.
                    val something = state.value.map {
                        TeaserItem.ArticleTeaserItem(
                            it, tierOrdinal,
                            subscriptionRepository.isSubscribed()
                        )
                    }

                    // Every item here is an ArticleTeaserItem, so the reported count equals the
                    // list size, e.g. 3 saved articles report 3.
                    trackSavedArticleCount(something)

                    if (something.isEmpty()) {
                        withContext(mainContext) { dispatch(SavedArticlesMsg.Empty) }
                    } else {
                        withContext(mainContext) {
                            dispatch(SavedArticlesMsg.Content(something))
                        }
                    }

                    // Only removeSavedArticle passes true, so SavedArticleRemoved is published
                    // after a successful reload and never on Failure.
                    if (publishSavedArticlesRemoved) {
                        withContext(mainContext) {
                            publish(
                                SavedArticlesStore.Effect.SavedArticleRemoved
                            )
                        }
                    }
                }
                is Failure -> {
                    withContext(mainContext) { dispatch(SavedArticlesMsg.Error(state.error)) }
                }
            }
        }
    }

    private fun onArticleClicked(getState: () -> SavedArticlesStore.State, position: Int) {
        val articleAt = getArticleAt(getState, position)
        // All three must hold to gate the article: it is locked, there is no subscription, and
        // reading mode is on. A puzzle then opens the subscription flow with CROSSWORDS, anything
        // else with MEN_EDIT, and the article is not opened.
        if (articleAt.subscriptionRequired && !subscriptionRepository.isSubscribed() && configRepository.isReadingMode) {
            dispatchSubscriptionTrigger(
                if (articleAt.isPuzzle) {
                    SubscriptionTrigger.CROSSWORDS
                } else {
                    SubscriptionTrigger.MEN_EDIT
                }
            )
            return
        }

        val articleId = articleAt.id
        val s = getState() as SavedArticlesStore.State.Content
        // Re-dispatches the same list with the second argument true before opening;
        // onUpdatedFromArticleDetail later reloads only if the Content state has isInArticleDetail
        // set.
        dispatch(SavedArticlesMsg.Content(s.savedArticles, true))
        scope.launch {
            publish(SavedArticlesStore.Effect.OpenArticle(position))
            // The bookmark analytics call runs on IO only after OpenArticle has been published.
            withContext(ioContext) { analyticsRepository.onArticleBookmarked(articleId) }
        }
    }

    private fun onUpdatedFromArticleDetail(getState: () -> SavedArticlesStore.State) {
        val state = getState()
        val shouldRefresh =
            state is SavedArticlesStore.State.Content &&
                state.isInArticleDetail
        // Any other state, or Content with isInArticleDetail false, leaves the list as it is.
        if (shouldRefresh) {
            this.scope.launch { loadSavedArticles() }
        }
    }

    private fun openArticle(getState: () -> SavedArticlesStore.State, position: Int) {
        val articleAt = getArticleAt(getState, position)
        scope.launch {
            publish(SavedArticlesStore.Effect.OpenArticle(position))
            withContext(ioContext) {
                // TagClicked opens the article the same way but reports its tags string with the
                // id instead of a bookmark.
                trackArticleTag(articleAt.id, articleAt.tags)
            }
        }
    }

    private fun removeSavedArticle(getState: () -> SavedArticlesStore.State, position: Int) {
        // The id is read now, before the reload can change which article sits at this position.
        val articleId = getArticleAt(getState, position).id
        scope.launch(ioContext) {
            savedArticlesRepository.remove(listOf(articleId))
            trackArticleIds(listOf(articleId))
            withContext(mainContext) {
                // The id becomes undoable only if its window has not already closed; its map entry
                // is written below within this same call.
                if (pendingRemovals.containsKey(articleId)) savedArticleIds.add(articleId)
                // Passes true so SavedArticleRemoved follows the newly dispatched list.
                loadSavedArticles(true)
            }
        }

        // After three seconds the removal can no longer be undone
        pendingRemovals[articleId] = scope.launch(ioContext) {
            delay(3000)
            // Cancelling this job through undo stops delay before this point, so an undone id is
            // not touched here.
            if (isActive) {
                withContext(mainContext) {
                    savedArticleIds.remove(articleId)
                    pendingRemovals.remove(articleId)
                }
            }
        }
    }

    private fun dispatchSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        publish(SavedArticlesStore.Effect.OpenSubscription(subscriptionTrigger))
    }

    private fun trackSavedArticleCount(savedArticles: List<TeaserItem>) {
        analyticsRepository.onSavedCountUpdated(
            savedArticles.filter {
                it != TeaserItem.EmptySpaceItem
            }.size
        )
    }

    private fun trackArticleIds(articleIds: List<String>) {
        articleIds.forEach {
            analyticsRepository.onArticleUnsaved(it)
        }
    }

    private fun trackArticleTag(articleId: String, tag: String) {
        analyticsRepository.onArticleTagAdded(articleId, tag)
    }

    private fun trackArticleRemoved(articleId: String) {
        // Called only from undo; reports the restored id through onArticleCommentTapped.
        analyticsRepository.onArticleCommentTapped(articleId)
    }

    private fun undoRemoveSavedArticle() {
        // Undo always restores the most recent removal, because ids are appended in removal order.
        // The Undo snackbar stays until tapped: once every undo window has closed there is nothing to undo.
        val articleId = savedArticleIds.peekLast() ?: return
        savedArticleIds.remove(articleId)

        // Cancelling stops the expiry job from running; the map entry itself stays.
        pendingRemovals[articleId]?.cancel()

        scope.launch {
            withContext(ioContext) {
                savedArticlesRepository.add(listOf(articleId))
                trackArticleRemoved(articleId)
            }
            // Reloads after the add has finished, so the restored article is part of the fetched
            // list.
            loadSavedArticles()
        }
    }
}
