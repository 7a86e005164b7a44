/*
 * Lists the followed topics and turns adapter events into store intents; states fill the list, and
 * effects open a topic flow or show a snackbar. As in the add tab, the factory is injected in
 * onAttach and the store lives from onCreate to onDestroy. View subscriptions live from
 * onViewCreated to onDestroyView.
 */
package com.jaltevio.edit.ui.manage

import adapter.ManageTopicsAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation2.FlowListener as ToFlowNavigatable
import app.navigation2.NavFlow
import app.ui.binding2.ManageTopicsBinding
import app.ui.widgets.SnackbarUtils
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.observer
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsEffect
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsIntent
import com.jaltevio.edit.ui.manage.ManageTopicsStore.ManageTopicsState
import com.solrodor.news.R
import dagger.hilt.android.internal.managers.FragmentComponentManager
import extensions.viewBinding
import kotlinx.coroutines.launch
import resources.EditRootLayouts

/**
 * Edit's first tab: the followed topics in their order, each with a remove button.
 */
class ManageTopicsFragment : Fragment(EditRootLayouts.fragment_manage_topics) {

    /**
     * Set in onAttach by the injector unless it already holds a value.
     */
    internal lateinit var manageTopicsStoreFactory: ManageTopicsStoreFactory

    private lateinit var store: ManageTopicsStore
    private val adapter = ManageTopicsAdapter()
    private val binding by viewBinding(ManageTopicsBinding::bind)
    private var disposables: List<Disposable> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Skipped when the factory is already set, so repeated attaches inject at most once.
        if (!::manageTopicsStoreFactory.isInitialized) {
            (FragmentComponentManager(this).generatedComponent() as EditManageFragmentInjector).inject(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = manageTopicsStoreFactory.createStore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvManageTopics.layoutManager = LinearLayoutManager(requireContext())
        binding.rvManageTopics.adapter = adapter
        // Both subscriptions belong to this view and are disposed in onDestroyView.
        disposables = listOf(store.b(observer(onNext = ::render)), store.d(observer(onNext = ::handleEffect)))
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view's lifecycle scope, so it ends with the view.
            adapter.observeTopics().collect { event -> store.accept(event.toIntent()) }
        }
    }

    /**
     * An expression when, so a new ManageTopicsUiEvent will not compile until it is mapped here; a
     * tapped topic becomes OpenTopic.
     */
    private fun ManageTopicsUiEvent.toIntent(): ManageTopicsIntent = when (this) {
        ManageTopicsUiEvent.ResetTopic -> ManageTopicsIntent.ResetTopic
        is ManageTopicsUiEvent.TopicClicked -> ManageTopicsIntent.OpenTopic(item)
        is ManageTopicsUiEvent.TopicRemoved -> ManageTopicsIntent.TopicRemoved(manageTopicsItem)
    }

    private fun render(state: ManageTopicsState) {
        // Any state other than Show renders as no topics, which shows the empty body.
        val topics = (state as? ManageTopicsState.Show)?.topics.orEmpty()
        adapter.setTopics(topics)
        binding.lblManageTopicsEmptyBody.visibility = if (topics.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun handleEffect(effect: ManageTopicsEffect) {
        // The host activity must implement the flow listener or the cast throws; the topic's key
        // and name start its flow.
        when (effect) {
            is ManageTopicsEffect.OpenTopic -> (requireActivity() as ToFlowNavigatable).navigate(
                NavFlow.SingleTopicFlow(effect.item.topicKey, effect.item.topicName)
            )
            ManageTopicsEffect.ShowTopicRemoved -> SnackbarUtils.showSimple(binding.root, getString(R.string.edit_topic_removed))
        }
    }

    override fun onDestroyView() {
        disposables.forEach { it.dispose() }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The store is disposed only here, after every view has gone.
        store.dispose()
        super.onDestroy()
    }
}
