/*
 * Renders the news digest from WelveRixState and turns its labels into navigation and snackbars.
 * Input flows one way: adapter clicks and the error view's retry become WelveRixViewEvent values
 * on events, which actions exposes. State comes back through render, and one-off labels through
 * handleLabel. onViewCreated builds binding and listAdapter before viewModel.bind because render
 * and handleLabel both use them.
 */
package com.jaltevio.welverix.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.articlelist.ListItem
import app.binding.WelveRixBinding
import app.content.repository.AppConfig
import app.crop.CropCalculator
import app.resource.string.Strings
import app.navigation2.FlowListener
import app.navigation2.NavFlow
import app.teaser.adapter.TeaserAdapterHelper
import app.teaser3.WelveRixTeaserDelegate
import app.teaser3.WelveRixViewHolderFactory
import app.time.TimestampFormatter
import app.topic.ui.TeaserAdapterItem
import app.ui.widgets.SnackbarUtils
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixLabel
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixState
import config.teaser.FlavorConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import welverix.R

/**
 * The news digest: a summary, the digest's article teasers and a footer counting them. A teaser
 * opens the single-article flow at its index in the digest.
 */
class WelveRixFragment : WelveRixFragmentHiltBase(R.layout.fragment_welverix), ViewRenderer<WelveRixState> {

    /**
     * Must be set before the view is created; onViewCreated reads all four, and any still unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var settingsStore: AppConfig
    lateinit var articleCache: FlavorConfig
    lateinit var notifier: CropCalculator
    lateinit var feedLoader: TimestampFormatter

    private val viewModel: WelveRixViewModel by viewModels()
    /**
     * With no subscriber, tryEmit drops the event and still returns true. With subscribers it
     * buffers up to 16 pending events, and past that it returns false, which callers ignore, so
     * the event is lost.
     */
    private val events = MutableSharedFlow<WelveRixViewEvent>(extraBufferCapacity = 16)
    val actions: Flow<WelveRixViewEvent> get() = events
    private lateinit var binding: WelveRixBinding
    private lateinit var listAdapter: WelveRixViewHolderFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = WelveRixBinding.bind(view)
        binding.title.setText(R.string.news_digest_title)
        binding.backArrow.setOnClickListener { findNavController().navigateUp() }
        binding.errorView.setOnTryAgainListener(object : WelveRixErrorView.OnTryAgainListener {
            override fun onTryAgain() {
                events.tryEmit(WelveRixViewEvent.RefreshData)
            }
        })
        // getDrawable's result is forced non-null, so a placeholderIcon that does not resolve
        // throws NullPointerException here.
        val delegate = WelveRixTeaserDelegate(
            createTeaserAdapterHelper(),
            notifier,
            AppCompatResources.getDrawable(requireContext(), articleCache.placeholderIcon)!!,
        )
        // A new adapter is made for each view, so after the view is recreated the click flows
        // below hook up to the new one.
        listAdapter = WelveRixViewHolderFactory(delegate, viewLifecycleOwner, settingsStore.isReadingMode)
        sendClicks(listAdapter.teaserClicks()) { WelveRixViewEvent.ArticleClicked(it.position) }
        sendClicks(listAdapter.commentsClicks()) { WelveRixViewEvent.CommentClicked(it.position) }
        sendClicks(listAdapter.savedArticleClicks()) {
            WelveRixViewEvent.SavedArticleClicked(articleAt(it.position).articleUi, it.position)
        }
        sendClicks(listAdapter.tagClicks()) { WelveRixViewEvent.TagClicked(articleAt(it.position).articleUi) }
        binding.welveRixList.layoutManager = LinearLayoutManager(requireContext())
        binding.welveRixList.adapter = listAdapter
        // Bound last, once binding and listAdapter exist, because render uses both.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    private fun sendClicks(clicks: Flow<TeaserAdapterItem>, event: (TeaserAdapterItem) -> WelveRixViewEvent) {
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        clicks.onEach { events.tryEmit(event(it)) }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Throws ClassCastException when the row at position is not a ListItem.ArticleItem.
     */
    private fun articleAt(position: Int) = listAdapter.getTeaserItem(position) as ListItem.ArticleItem

    private fun createTeaserAdapterHelper() = object : TeaserAdapterHelper {
        // Adverts and placeholders are off, every item size is 1, and there is no visibility
        // callback.
        override fun isAdvertEnabled(): Boolean = false
        override fun getLargeItemSize(): Int = 1
        override fun getSmallItemSize(): Int = 1
        override fun getDefaultItemSize(): Int = 1
        override fun isPlaceholderEnabled(): Boolean = false
        override fun getIsVisibleCallback(): (() -> Boolean)? = null
        // A null timestamp is formatted as 0L, so an article with no time still gets a string from
        // formatElapsed.
        override fun getTimestampFormatter(): (Long?) -> String = { feedLoader.formatElapsed(it ?: 0L) }
    }

    override fun render(model: WelveRixState) {
        when (model) {
            // Loading and Error only switch the error view and leave the last list in place, while
            // Empty clears it.
            WelveRixState.Loading -> binding.errorView.applyErrorType(WelveRixErrorView.LOADING)
            is WelveRixState.Error -> binding.errorView.applyErrorType(WelveRixErrorView.ERROR)
            WelveRixState.Empty -> {
                binding.errorView.applyErrorType(WelveRixErrorView.NOT_SHOWN)
                listAdapter.submitList(emptyList())
            }
            is WelveRixState.Loaded -> {
                binding.errorView.applyErrorType(WelveRixErrorView.NOT_SHOWN)
                listAdapter.submitList(model.articles)
            }
        }
    }

    fun handleLabel(label: WelveRixLabel) {
        // Every navigating branch casts the activity to FlowListener, which throws
        // ClassCastException if the host does not implement it.
        when (label) {
            is WelveRixLabel.OpenArticle -> openArticle(label.position, redirectToComments = false)
            is WelveRixLabel.OpenCommentedArticle -> openArticle(label.position, redirectToComments = true)
            is WelveRixLabel.NotifyItemUpdated -> listAdapter.notifyItemChanged(label.position)
            is WelveRixLabel.OpenTag ->
                (requireActivity() as FlowListener).navigate(NavFlow.SingleTopicFlow(label.topicKey, label.tagName))
            // The executor re-runs the save once a sign-in from this origin ends.
            WelveRixLabel.OpenLoginDialog ->
                (requireActivity() as FlowListener).navigate(NavFlow.AuthFlow(SsoEventOrigin.SavedArticles(trigger = Trigger.Teaser)))
            is WelveRixLabel.ShowArticleSavedSnackBar -> SnackbarUtils.showSimple(
                binding.root,
                getString(if (label.isArticleSaved) Strings.teaser_list_saved_articles else Strings.teaser_list_removed_from_saved_articles),
            )
            is WelveRixLabel.OpenTopic ->
                (requireActivity() as FlowListener).navigate(NavFlow.SingleTopicFlow(label.topicKey, label.activityTitle))
        }
    }

    /**
     * Looks up the ArticleItem by adapter position and passes both that position and the item's
     * own index in the digest to the flow. The comments open when redirectToComments is true.
     */
    private fun openArticle(position: Int, redirectToComments: Boolean) {
        val item = articleAt(position)
        (requireActivity() as FlowListener).navigate(
            NavFlow.SingleArticleFlow(item.articleUi, redirectToComments, welveRixIndex = item.index, teaserPosition = position)
        )
    }
}
