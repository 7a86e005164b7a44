package com.jaltevio.mynews.ui.latestnews

import android.os.Bundle
import android.view.ViewGroup
import bottomnavigation.BottomNavigationViewModel
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import app.news.ui.LatestNewsBinding
import app.navigation2.FlowNavigator
import app.navigation2.NavFlow
import app.domain.check.Enabled
import app.resource.string.Strings
import snackbar.SnackbarUtils
import app.topic.ui.Teaser
import app.teaser.adapter.TeaserListAdapter
import viewext.setGone
import viewext.setVisible

class LatestNewsViewHelper {

    fun refreshTeaserAt(teaserListAdapter: TeaserListAdapter, originalPosition: Int) {
        // Adapter positions can differ from the teaser's index in the submitted list, so the index
        // is translated before notifying.
        val adapterPosition = teaserListAdapter.adapterPositionOf(originalPosition)
        // A null payload asks for a full rebind of the item.
        teaserListAdapter.notifyItemChanged(adapterPosition, null)
    }

    fun updateCommentCount(adapterPosition: Int, commentCount: Int, binding: LatestNewsBinding) {
        // Does nothing while no adapter is attached.
        binding.recyclerView.adapter?.notifyItemChanged(
            adapterPosition,
            Bundle().apply {
                putInt("payload_comments_count", commentCount)
            }
        )
    }

    fun openSubscription(trigger: SubscriptionTrigger, baseBottomTabNavigatable: FlowNavigator) {
        baseBottomTabNavigatable.navigateToFlow(NavFlow.SubscriptionFlow(trigger))
    }

    fun openTopic(topicKey: String, tagName: String, isActivityFinishing: Boolean, baseBottomTabNavigatable: FlowNavigator) {
        // Skip navigation while the activity is finishing.
        if (isActivityFinishing) return
        baseBottomTabNavigatable.navigateToFlow(NavFlow.SingleTopicFlow(topicKey = topicKey, tagName = tagName))
    }

    fun showTeasers(
        binding: LatestNewsBinding,
        teasers: List<Teaser>,
        adapter: TeaserListAdapter,
        bottomNavigationViewModel: BottomNavigationViewModel,
    ) {
        // A pending scroll request is applied once and then cleared, so later list updates do not
        // jump back to it.
        val itemPosition = bottomNavigationViewModel.scrollToPosition
        if (itemPosition != null) {
            binding.recyclerView.scrollToPosition(itemPosition)
            bottomNavigationViewModel.setItemPositionToScroll(null)
        }
        // Stops any pull-to-refresh spinner before the content is shown.
        binding.srlLatestNewsContent.setRefreshing(false)
        binding.srlLatestNewsContent.setVisible()
        adapter.submitList(teasers)
        binding.editBinding.latestNewsMigrated.setGone()
        binding.refreshBinding.latestNewsNoContent.setGone()
        binding.contentBinding.latestNewsDefault.setGone()
        binding.gevMyNews.setGone()
    }

    /**
     * Each show*State method makes one of the five state views visible and hides the other four. A
     * new state must be added to every one of them.
     */
    fun showDefaultState(binding: LatestNewsBinding) {
        binding.contentBinding.latestNewsDefault.setVisible()
        binding.srlLatestNewsContent.setGone()
        binding.editBinding.latestNewsMigrated.setGone()
        binding.refreshBinding.latestNewsNoContent.setGone()
        binding.gevMyNews.setGone()
    }

    fun showNetworkState(networkChecker: Enabled, binding: LatestNewsBinding) {
        // Error type 1 without a connection, 2 otherwise
        if (!networkChecker.isEnabled()) {
            showError(binding, 1)
        } else {
            showError(binding, 2)
        }
        binding.editBinding.latestNewsMigrated.setGone()
        binding.refreshBinding.latestNewsNoContent.setGone()
        binding.contentBinding.latestNewsDefault.setGone()
        binding.srlLatestNewsContent.setGone()
    }

    /**
     * Only shows the error view and leaves the other views alone. Callers hide them.
     */
    fun showError(binding: LatestNewsBinding, errorType: Int) {
        binding.gevMyNews.setErrorType(errorType)
        binding.gevMyNews.setVisible()
    }

    fun showGeneralError(binding: LatestNewsBinding) {
        // Error type 0 is used here, against 1 and 2 in showNetworkState.
        showError(binding, 0)
        binding.editBinding.latestNewsMigrated.setGone()
        binding.refreshBinding.latestNewsNoContent.setGone()
        binding.contentBinding.latestNewsDefault.setGone()
        binding.srlLatestNewsContent.setGone()
    }

    fun openSignIn(eventOrigin: SsoEventOrigin, baseBottomTabNavigatable: FlowNavigator) {
        baseBottomTabNavigatable.navigateToFlow(NavFlow.AuthFlow(eventOrigin))
    }

    fun showMigratedState(binding: LatestNewsBinding) {
        binding.editBinding.latestNewsMigrated.setVisible()
        binding.srlLatestNewsContent.setGone()
        binding.refreshBinding.latestNewsNoContent.setGone()
        binding.contentBinding.latestNewsDefault.setGone()
        binding.gevMyNews.setGone()
    }

    fun showNoContentState(binding: LatestNewsBinding) {
        binding.refreshBinding.latestNewsNoContent.setVisible()
        binding.srlLatestNewsContent.setGone()
        binding.editBinding.latestNewsMigrated.setGone()
        binding.contentBinding.latestNewsDefault.setGone()
        binding.gevMyNews.setGone()
    }

    fun showSavedSnackbar(
        isSaved: Boolean,
        isActivityFinishing: Boolean,
        view: ViewGroup,
        message: (Int) -> String,
    ) {
        // No snackbar is shown while the activity is finishing.
        if (isActivityFinishing) return

        val messageStringRes = if (isSaved) {
            Strings.teaser_list_saved_articles
        } else {
            Strings.teaser_list_removed_from_saved_articles
        }
        message(messageStringRes)

        SnackbarUtils.showSnackbar(
            view = view,
            message = message(messageStringRes)
        )
    }

    /**
     * The teaser position is passed on with the article so the article flow receives it.
     */
    fun openArticle(articleUi: ArticleUi, redirectToComments: Boolean, position: Int, baseBottomTabNavigatable: FlowNavigator) {
        baseBottomTabNavigatable.navigateToFlow(
            NavFlow.SingleArticleFlow(
                articleUi,
                teaserPosition = position,
                redirectToComments = redirectToComments
            )
        )
    }

}
