/*
 * Fragment that shows discover content in a RecyclerView and turns clicks on that content into
 * actions. On each view creation it binds the list, restores the saved scroll position and
 * subscribes two streams into a DisposableBag. In the first, a one-shot notification merged with
 * topic selections reloads content through the view model. In the second, adapter clicks are
 * mapped by the view model to DiscoverEvents. onDestroyView clears the subscriptions and releases
 * the adapter, so each new view starts fresh ones.
 */
package com.jaltevio.discover

import activity.ActivityChecks
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import disposables.DisposableBag
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import logging.Logger
import model.DiscoverEvent
import model.DiscoverItem
import model.DiscoverItem.TopicChange
import model.Topic
import rx.RxUtil
import sharedui.SnackbarUtils

class DiscoverFragment : BaseFragment() {
    /**
     * Must be set before onViewCreated: the streams read topic selections, followed content and
     * lifecycle transformers from it, and the lazy viewModel is built from it.
     */
    lateinit var discoverConfig: DiscoverConfig

    /**
     * Only valid between onViewCreated and onDestroyView; it is reassigned each time the view is
     * created.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Built on first use, which is the first content load; requireActivity throws if the fragment
     * is not attached at that moment.
     */
    private val viewModel: DiscoverViewModel by lazy {
        DiscoverViewModel.create(requireActivity(), discoverConfig)
    }
    /**
     * Created once per fragment instance, so the same adapter is reattached to each new
     * RecyclerView after release() in onDestroyView.
     */
    private val adapter: DiscoverAdapter by lazy {
        DiscoverAdapter()
    }
    /**
     * Holds every subscription this fragment makes; cleared in onDestroyView.
     */
    private val disposables = DisposableBag()
    /**
     * Read back from saved state in setupRecyclerView and otherwise left at 0; it is not updated
     * while the user scrolls.
     */
    private var scrollPosition: Int = 0

    companion object {
        fun newInstance(): Fragment {
            return DiscoverFragment()
        }
    }

    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.discover_fragment_layout, container, false)
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.discover_recycler_view)
        setupRecyclerView(savedInstanceState)
        subscribeStreams()
    }

    override fun onDestroyView() {
        // Disposing first stops pending loads from calling showContent on the RecyclerView of a
        // destroyed view.
        disposables.clear()
        adapter.release()
        super.onDestroyView()
    }

    // endregion

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back under the same key in setupRecyclerView when the view is recreated.
        outState.putInt("key_scroll_position", findFirstVisiblePosition())
    }

    // Forwards the result to the topics dialog, if it is attached.
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the activity, its fragment manager or a fragment with the dialog's tag is missing,
        // nothing is forwarded.
        val dialog = lifecycleActivity?.supportFragmentManager?.findFragmentByTag(discoverConfig.topicsDialog().tag())
        dialog?.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupRecyclerView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(lifecycleActivity)
        recyclerView.adapter = adapter
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent.
            scrollPosition = savedInstanceState.getInt("key_scroll_position")
        }
    }

    /**
     * The notification is emitted once on subscription, so content loads immediately, then again
     * for each accepted topic selection.
     */
    private fun mergedEvents(): Observable<Any> =
            Observable.merge(notificationStream(), observeTopicChanges())

    private fun notificationStream(): Observable<Any> = Observable.just(RxUtil.NOTIFICATION)

    /**
     * Selecting DISCOVER does not trigger a reload.
     */
    private fun observeTopicChanges(): Observable<Topic> =
            discoverConfig.topicSelections()
            .filter { topic -> topic != Topic.DISCOVER }

    private fun subscribeStreams() {
        // flatMapSingle starts a load for every event and lets loads overlap, so results are shown
        // in completion order; an error is logged and ends the subscription.
        disposables.add(
                mergedEvents()
                        .flatMapSingle { fetchContent() }
                        .compose(lifecycleSingleTransformer())
                        .subscribe(this::showContent, Logger::d)
        )

        // switchMapSingle drops the pending result of an earlier click once a newer click arrives,
        // so only the latest click's event reaches handleEvent.
        disposables.add(
                adapter.contentClicks()
                    .switchMapSingle { viewModel.onContentClicked(it) }
                    .compose(lifecycleSingleTransformer())
                    .subscribe(::handleEvent, Logger::d)
        )
    }

    /**
     * The undo, retry, toggle and snackbar handlers return early when the activity is finishing or
     * destroyed.
     */
    private fun handleEvent(event: DiscoverEvent) {

        when (event) {
            is DiscoverEvent.ShowTopicSnackbar -> showTopicSnackbar(event.topic)
            is DiscoverEvent.ToggleTopic -> handleTopicToggle(event.topic)
            is DiscoverEvent.Undo -> handleUndo()
            is DiscoverEvent.Retry -> handleRetry()
            is DiscoverEvent.ShowTopicsDialog -> showTopicsDialog()
        }
    }

    private fun handleUndo() {
        if(ActivityChecks.isFinishingOrDestroyed(lifecycleActivity)) return
        viewModel.undo()
    }

    private fun handleRetry() {
        if(ActivityChecks.isFinishingOrDestroyed(lifecycleActivity)) return
        viewModel.retry()
    }

    /**
     * The reload subscribed here is a Single, so it shows at most one result, taken when the
     * dialog opens.
     */
    private fun showTopicsDialog() {
        subscribeTopicUpdates()
        discoverConfig.topicsDialog().show(parentFragmentManager)
    }

    private fun handleTopicToggle(topic: TopicChange) {
        if(ActivityChecks.isFinishingOrDestroyed(lifecycleActivity)) return
        viewModel.toggleTopic(topic)
    }

    private fun subscribeTopicUpdates() {
        disposables.add(
                fetchContent()
                .compose(lifecycleFlowableTransformer())
                .subscribe(::showContent, Logger::d)
        )
    }

    /**
     * Each load passes the followed content currently held by discoverConfig.
     */
    private fun fetchContent(): Single<List<DiscoverItem>> = viewModel.loadContent(discoverConfig.followedContent())

    /**
     * Scrolls to the restored position after every submission, not only the first.
     */
    fun showContent(content: List<DiscoverItem>) {
        adapter.submitList(content)
        recyclerView.layoutManager?.scrollToPosition(scrollPosition)
    }

    fun showTopicSnackbar(topic: TopicChange) {
        if(ActivityChecks.isFinishingOrDestroyed(lifecycleActivity)) return
        (lifecycleActivity as SnackbarUtils.SnackBarContainer).showMessage(topicSnackbarText(topic))
    }

    private fun topicSnackbarText(topic: TopicChange) =
            if(topic.added) getString(R.string.snackbar_topic_added) else getString(R.string.snackbar_topic_removed)

    /**
     * Relies on the layout manager set in setupRecyclerView being a LinearLayoutManager.
     */
    private fun findFirstVisiblePosition(): Int = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    /**
     * Both transformers come from discoverConfig.lifecycle(); this one applies to Observable
     * chains and the next to Single chains.
     */
    private fun <T> lifecycleSingleTransformer(): ObservableTransformer<T, T> {
        return discoverConfig.lifecycle().singleTransformer()
    }

    private fun <T> lifecycleFlowableTransformer(): SingleTransformer<T, T> {
        return discoverConfig.lifecycle().flowableTransformer()
    }
}
