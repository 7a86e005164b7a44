/*
 * Shows the topics that can still be followed, forwards taps to a store, and renders the store's
 * states and effects. The factory is injected in onAttach and the store is built in onCreate and
 * disposed in onDestroy. View subscriptions start in onViewCreated and are dropped in
 * onDestroyView, so a recreated view reattaches to the same store.
 */
package com.jaltevio.edit.ui.add

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.topics.adapter.TopicsAdapter
import app.ui.binding2.AddTopicsBinding
import app.ui.widgets.SnackbarUtils
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsEffect
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsIntent
import com.jaltevio.edit.ui.add.AddTopicsStore.AddTopicsState
import com.solrodor.news.R
import dagger.hilt.android.internal.managers.FragmentComponentManager
import extensions.viewBinding
import kotlinx.coroutines.launch
import resources.EditRootLayouts

/**
 * Edit's second tab: the topics config's groups, each with the topics not followed yet.
 */
class AddTopicsFragment : Fragment(EditRootLayouts.fragment_add_topics) {

    /**
     * Set in onAttach by the injector unless it is already set.
     */
    internal lateinit var addTopicsStoreFactory: AddTopicsStoreFactory

    private lateinit var store: AddTopicsStore
    private val adapter = TopicsAdapter()
    private val binding by viewBinding(AddTopicsBinding::bind)
    private var disposables: List<Disposable> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checked first, so a second attach, or a factory set beforehand, is not overwritten.
        if (!::addTopicsStoreFactory.isInitialized) {
            (FragmentComponentManager(this).generatedComponent() as EditAddFragmentInjector).inject(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = addTopicsStoreFactory.createStore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvAddTopics.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAddTopics.adapter = adapter
        // render and handleEffect are subscribed for this view only; the disposables are kept for
        // onDestroyView.
        disposables = listOf(store.b(observer(onNext = ::render)), store.d(observer(onNext = ::handleEffect)))
        // Collected in the view's lifecycle scope, so the collection stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.eventFlow().collect { event ->
                store.accept(
                    when (event) {
                        // Each adapter event maps to exactly one store intent; the when is an
                        // argument expression, so it must cover every event type.
                        TopicListAction.ResetTopic -> AddTopicsIntent.ResetTopic
                        is TopicListAction.TopicClicked -> AddTopicsIntent.TopicClicked(event.topicItem)
                    }
                )
            }
        }
    }

    private fun render(state: AddTopicsState) {
        // Any state other than Show renders as an empty list, which also shows the empty message.
        val items = (state as? AddTopicsState.Show)?.editItems.orEmpty()
        adapter.submitTopics(items)
        binding.llAddTopicEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun handleEffect(effect: AddTopicsEffect) {
        // Other effects are ignored here.
        if (effect == AddTopicsEffect.ShowTopicAdded) {
            SnackbarUtils.showSimple(binding.root, getString(R.string.edit_topic_added))
        }
    }

    override fun onDestroyView() {
        disposables.forEach { it.dispose() }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposed only here, since the store outlives each view.
        store.dispose()
        super.onDestroy()
    }
}
