/*
 * Turns latest-news screen states into view changes and sends navigation requests, with no state
 * of its own, so every method receives the binding, adapter or navigator it acts on. The screen
 * has five panels: the swipe-refresh list, the content view, the edit view, the refresh view and
 * the error view. Each state method shows or fills the panel it needs and hides the others, so
 * whichever state method ran last sets what the user sees. Navigation methods wrap their arguments
 * in a NavFlow and pass it to FlowNavigator.navigateToFlow.
 */
package com.jaltevio.mynews.ui.latestnews

import android.os.Bundle
import android.view.ViewGroup
import app.ui.BottomNavigationViewModel
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.news.ui.LatestNewsBinding
import app.navigation2.FlowNavigator
import app.navigation2.NavFlow
import app.domain.check.Enabled
import app.resource.string.Strings
import app.ui.widgets.SnackbarUtils
import app.topic.ui.Teaser
import app.teaser.adapter.TeaserListAdapter
import ui.ext.setGone
import ui.ext.setVisible

class LatestNewsViewHelper {

    fun notifyArticleUpdated(teaserListAdapter: TeaserListAdapter, originalPosition: Int) {
        // The caller passes a position in the original list, and toAdapterPosition converts it to
        // the adapter's own numbering so the right row is refreshed.
        val adapterPosition = teaserListAdapter.toAdapterPosition(originalPosition)
        // A null payload asks RecyclerView for a full rebind of the row rather than a partial
        // update.
        teaserListAdapter.notifyItemChanged(adapterPosition, null)
    }

    fun updateCommentCount(adapterPosition: Int, commentCount: Int, binding: LatestNewsBinding) {
        // Unlike notifyArticleUpdated, adapterPosition is used as given, so the caller must
        // already pass adapter numbering. If the list has no adapter, nothing happens.
        binding.recyclerView.adapter?.notifyItemChanged(
            adapterPosition,
            Bundle().apply {
                // The adapter's bind code must read this exact key to apply the count as a partial
                // update instead of rebinding the whole row.
                putInt("payload_comments_count", commentCount)
            }
        )
    }

    fun openSubscription(trigger: SubscriptionTrigger, baseBottomTabNavigatable: FlowNavigator) {
        baseBottomTabNavigatable.navigateToFlow(NavFlow.SubscriptionFlow(trigger))
    }

    fun openTag(topicKey: String, tagName: String, isActivityFinishing: Boolean, baseBottomTabNavigatable: FlowNavigator) {
        // Navigation is skipped while the activity is finishing.
        if (isActivityFinishing) return
        baseBottomTabNavigatable.navigateToFlow(NavFlow.SingleTopicFlow(topicKey = topicKey, activityTitle = tagName))
    }

    fun showTeasers(
        binding: LatestNewsBinding,
        teasers: List<Teaser>,
        adapter: TeaserListAdapter,
        bottomNavigationViewModel: BottomNavigationViewModel,
    ) {
        // A saved scroll position is used only once: it is cleared after scrolling, so later list
        // submissions do not jump back to it.
        val itemPosition = bottomNavigationViewModel.latestNewsScrollPosition
        if (itemPosition != null) {
            binding.recyclerView.scrollToPosition(itemPosition)
            bottomNavigationViewModel.latestNewsScrollPosition = null
        }
        // Stops the refresh spinner that a pull-to-refresh may have started, then shows the list
        // container.
        binding.swipeRefresh.setRefreshing(false)
        binding.swipeRefresh.setVisible()
        adapter.submitList(teasers)
        binding.editBinding.root.setGone()
        binding.refreshBinding.root.setGone()
        binding.contentBinding.root.setGone()
        binding.errorView.setGone()
    }

    fun showDefaultState(binding: LatestNewsBinding) {
        binding.contentBinding.root.setVisible()
        binding.swipeRefresh.setGone()
        binding.editBinding.root.setGone()
        binding.refreshBinding.root.setGone()
        binding.errorView.setGone()
    }

    fun showNetworkState(networkChecker: Enabled, binding: LatestNewsBinding) {
        // Error type 1 without a connection, 2 otherwise
        if (!networkChecker.isEnabled()) {
            showError(binding, 1)
        } else {
            showError(binding, 2)
        }
        // errorView is not hidden here because showError has just set its content. The other four
        // panels are hidden.
        binding.editBinding.root.setGone()
        binding.refreshBinding.root.setGone()
        binding.contentBinding.root.setGone()
        binding.swipeRefresh.setGone()
    }

    fun showError(binding: LatestNewsBinding, errorType: Int) {
        binding.errorView.showErrorType(errorType)
    }

    fun showGeneralError(binding: LatestNewsBinding) {
        // Error type 0 is the general case, shown whatever the connection state.
        showError(binding, 0)
        binding.editBinding.root.setGone()
        binding.refreshBinding.root.setGone()
        binding.contentBinding.root.setGone()
        binding.swipeRefresh.setGone()
    }

    fun openSignIn(eventOrigin: SsoEventOrigin, baseBottomTabNavigatable: FlowNavigator) {
        baseBottomTabNavigatable.navigateToFlow(NavFlow.AuthFlow(eventOrigin))
    }

    fun showMigratedState(binding: LatestNewsBinding) {
        binding.editBinding.root.setVisible()
        binding.swipeRefresh.setGone()
        binding.refreshBinding.root.setGone()
        binding.contentBinding.root.setGone()
        binding.errorView.setGone()
    }

    fun showNoContentState(binding: LatestNewsBinding) {
        binding.refreshBinding.root.setVisible()
        binding.swipeRefresh.setGone()
        binding.editBinding.root.setGone()
        binding.contentBinding.root.setGone()
        binding.errorView.setGone()
    }

    fun showSavedSnackbar(
        isSaved: Boolean,
        isActivityFinishing: Boolean,
        view: ViewGroup,
        message: (Int) -> String,
    ) {
        if (isActivityFinishing) return

        // For example, isSaved = true picks the saved-articles message and false picks the
        // removed-from-saved message.
        val messageStringRes = if (isSaved) {
            Strings.teaser_list_saved_articles
        } else {
            Strings.teaser_list_removed_from_saved_articles
        }
        message(messageStringRes)

        // The message lambda converts the string resource id into text before it is shown in a
        // simple snackbar.
        SnackbarUtils.showSimple(view, message(messageStringRes))
    }

    fun openArticle(articleUi: ArticleUi, redirectToComments: Boolean, position: Int, baseBottomTabNavigatable: FlowNavigator) {
        // The teaser position and the redirectToComments flag are passed to the article flow along
        // with the article.
        baseBottomTabNavigatable.navigateToFlow(
            NavFlow.SingleArticleFlow(
                articleUi,
                teaserPosition = position,
                redirectToComments = redirectToComments
            )
        )
    }

}
