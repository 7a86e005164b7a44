/*
 * Shows topics in a ViewPager driven by an activity-scoped MVI view model: user and lifecycle
 * events become TopicsPagerIntent values merged into one stream bound to the view model, and each
 * emitted view state is drawn onto the pager and error view by render. Setup runs in onViewCreated
 * (adapter first, then binding), the page listener is attached only between onStart and onStop,
 * and subscriptions are disposed in onDestroyView. Page selections travel through intentsSubject,
 * which is split by type into the merged stream. The host activity must implement ParentActivity,
 * which receives the pager.
 */
package com.solrodor.news.ui.topic.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.manchester.evening.news.R
import com.solrodor.news.ui.view.CacheableFragmentStatePagerAdapter
import com.jaltevio.model.Taco
import com.jaltevio.sharedui.utils.SnackbarUtils
import com.jaltevio.sharedui.view.GeneralErrorView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import activity.ActivityChecks
import disposable.DisposableUtils
import logging.Logger
import network.NetworkChecker

class TopicsPagerFragment : BaseFragment() {

    /**
     * Host contract; onAttach rejects any context that does not implement it.
     */
    interface ParentActivity {
        fun setViewPager(viewPager: ViewPager)
    }

    /**
     * Must be assigned before render reaches the empty, not-loading branch, or that read throws.
     */
    lateinit var networkChecker: NetworkChecker
    /**
     * Looked up on each access, so only valid after onCreateView has returned a view; the cast
     * throws if the view is absent.
     */
    private val pagerView: ViewPager get() = view?.findViewById<ViewPager>(R.id.topics_pager_root) as ViewPager
    private val errorView: GeneralErrorView get() = view?.findViewById<GeneralErrorView>(R.id.gevTopicsPager) as GeneralErrorView
    private lateinit var topicsPagerAdapter: TopicsPagerAdapter
    /**
     * A PublishSubject keeps no history, so selections pushed before bindViewModel subscribes are
     * lost.
     */
    private val intentsSubject: PublishSubject<TopicsPagerIntent> = PublishSubject.create()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Scoped to the activity, so the view model outlives this fragment's view.
     */
    private val viewModel: TopicsPagerViewModel by viewModels({ requireActivity() })
    private var parentActivity: ParentActivity? = null

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // empty
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // empty
        }

        // Only page selection matters here; selectTopic drops it while the adapter is empty.
        override fun onPageSelected(position: Int) {
            selectTopic(position)
        }
    }

    /**
     * Emits one InitialIntent to each subscriber of intents.
     */
    private fun initialIntents(): Observable<TopicsPagerIntent> {
        return Observable.just(TopicsPagerIntent.InitialIntent)
    }

    private val topicSelectedIntents: Observable<TopicsPagerIntent>
        get() = intentsSubject.filter { it is TopicsPagerIntent.TopicSelectedIntent }

    private val updatedFromConfigIntents: Observable<TopicsPagerIntent>
        get() = intentsSubject.filter { it is TopicsPagerIntent.UpdatedFromConfigIntent }

    private val retryClickIntents: Observable<TopicsPagerIntent>
        get() = errorView.retryClicks.map { TopicsPagerIntent.RetryClickedIntent }

    /**
     * Builds a new merged stream on each read; retryClickIntents reads errorView, so this needs
     * the view.
     */
    val intents: Observable<TopicsPagerIntent>
        get() = Observable.mergeArray(
            initialIntents(),
            updatedFromConfigIntents,
            topicSelectedIntents,
            retryClickIntents
        )

    private val currentTaco: Taco?
        get() {
            val position = pagerView.currentItem
            // Null when nothing is shown: with count 0 the range 0 until 0 is empty.
            return if (position in 0 until topicsPagerAdapter.count) topicsPagerAdapter.getTopic(position) else null
        }

    private val lifecycleErrorContainer: SnackbarUtils.SnackBarContainer
        get() = lifecycleActivity as SnackbarUtils.SnackBarContainer

    private val cacheableAdapter: CacheableFragmentStatePagerAdapter
        get() = pagerView.adapter as CacheableFragmentStatePagerAdapter

    private fun buildTopicSelectedIntent(position: Int): TopicsPagerIntent.TopicSelectedIntent {
        // Callers must pass a position inside the adapter's range.
        val taco = topicsPagerAdapter.getTopic(position)
        return TopicsPagerIntent.TopicSelectedIntent(
            position,
            taco.key,
            taco.name
        )
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_topics_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before binding, because render reads topicsPagerAdapter for every
        // state.
        setupPager()
        bindViewModel()
    }

    override fun onDestroyView() {
        // Ends the state subscription before the view goes, so render never runs without a view.
        DisposableUtils.disposeSafely(disposables)
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The throw guarantees a non-null parentActivity until onDetach, which the !! in
        // setupPager relies on.
        parentActivity = context as? ParentActivity ?: throw IllegalStateException("$context must implement ParentActivity")
    }

    override fun onDetach() {
        super.onDetach()
        parentActivity = null
    }

    override fun onStart() {
        super.onStart()
        pagerView.addOnPageChangeListener(pageChangeListener)
        // Reports the visible topic each time the fragment starts; skipped when the pager is
        // empty.
        currentTaco?.let { currentTaco -> viewModel.onTopicOpened(currentTaco) }
    }

    override fun onStop() {
        // Detached here so pager changes while stopped send no intents.
        pagerView.removeOnPageChangeListener(pageChangeListener)
        super.onStop()
    }

    private fun setupPager() {
        topicsPagerAdapter = TopicsPagerAdapter(childFragmentManager)
        pagerView.adapter = topicsPagerAdapter
        parentActivity!!.setViewPager(pagerView)
    }

    private fun bindViewModel() {
        // States are subscribed before intents are bound, so states produced by the first intents
        // already have a subscriber.
        addDisposable(viewModel.observeStates().subscribe(this::render, this::showError))
        viewModel.bindIntents(intents)
    }

    fun render(state: TopicsPagerViewState) {
        if (ActivityChecks.isActivityNullOrFinishing(lifecycleActivity)) {
            Logger.log("Activity is null or finishing, so stop now.")
            return
        }

        // With nothing shown and nothing to show, the error view picks its state in order:
        // loading, then no network, then the fallback; the pager is not touched.
        if (topicsPagerAdapter.count == 0 && state.topics.isEmpty()) {
            when {
                state.isLoading -> errorView.setErrorState(0)
                !networkChecker.isConnected -> errorView.setErrorState(1)
                else -> errorView.setErrorState(2)
            }
            return
        } else if (errorView.isErrorShown()) {
            errorView.setErrorState(-1)
        }

        // An error in the state is logged only and stops the update, leaving the current pages as
        // they are.
        state.error?.let {
            Logger.logException(it)
            return
        }

        // Topics are replaced only on first fill or when the state marks the list as updated.
        if (topicsPagerAdapter.count == 0 || state.listUpdated) {
            topicsPagerAdapter.setTopics(state.topics)
        }
        // A reset jumps to page 0 without animation; otherwise it scrolls only when the page
        // differs, e.g. current 2 and state 3 scrolls, 2 and 2 does nothing. Page changes made
        // while the listener is attached come back as TopicSelectedIntent.
        if (state.isResetPosition) {
            pagerView.setCurrentItem(0, false)
            cacheableAdapter.clearCache()
        } else if (pagerView.currentItem != state.position) {
            pagerView.setCurrentItem(state.position, true)
        }
    }

    fun showError(throwable: Throwable) {
        // Called on a state stream error, after which that subscription ends and no more states
        // are drawn.
        Logger.logError(throwable)
        lifecycleErrorContainer.showSnackbar(getString(R.string.snackbar_taco_loading_error))
    }

    private fun selectTopic(position: Int) {
        if (topicsPagerAdapter.count <= 0) {
            return
        }
        val intent = buildTopicSelectedIntent(position)
        intentsSubject.onNext(intent)
    }

    companion object {

        fun newInstance(): TopicsPagerFragment {
            return TopicsPagerFragment()
        }

    }

}
