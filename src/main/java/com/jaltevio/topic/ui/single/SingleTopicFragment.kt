/*
 * Shows one topic: a toolbar titled from the navigation arguments, a follow item that sends
 * AddRemoveTopicIntent, and a child TopicFragment for the teasers. The store is created in
 * onCreate from the argument's topicKey and lives until onDestroy. The observers tied to the view
 * are kept in disposables and dropped in onDestroyView. The state observer sets the follow item's
 * visibility and title, and the effect observer shows a snackbar when LoginRequiredEffect arrives.
 */
package com.jaltevio.topic.ui.single

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.widgets.SnackbarUtils
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.observer
import com.google.android.material.appbar.MaterialToolbar
import com.jaltevio.topic.ui.page.TopicFragment
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicEffect
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicIntent
import com.solrodor.news.R
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * A topic's page (the single-topic flow): the topic's name with its follow action, and the
 * topic's teasers in a TopicFragment below.
 */
class SingleTopicFragment : Fragment(R.layout.fragment_single_topic) {

    internal lateinit var singleTopicStoreFactory: SingleTopicStoreFactory

    private lateinit var store: SingleTopicContract
    private var disposables: List<Disposable> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects only while the factory is unset, so a factory assigned before attach is kept and
        // a later attach does not inject again.
        if (!::singleTopicStoreFactory.isInitialized) {
            (FragmentComponentManager(this).generatedComponent() as SingleTopicFragmentInjector).inject(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = singleTopicStoreFactory.createStore(SingleTopicFragmentArgs.fromBundle(requireArguments()).topicKey)
        // savedInstanceState is non-null after recreation, so TOPIC_OPENED is tracked once per
        // opening and not again on each recreation.
        if (savedInstanceState == null) {
            store.accept(SingleTopicIntent.TrackShortcuts(SingleTopicContract.ShortcutEvent.TOPIC_OPENED))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = SingleTopicFragmentArgs.fromBundle(requireArguments())
        val toolbar = view.findViewById<MaterialToolbar>(R.id.tbSingleTopic)
        toolbar.title = args.activityTitle
        val followItem = toolbar.menu.add(R.string.single_topic_follow).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = false
            setOnMenuItemClickListener {
                store.accept(SingleTopicIntent.AddRemoveTopicIntent)
                // Returning true marks the click as handled.
                true
            }
        }
        // After recreation the fragment manager restores the child itself, so a new TopicFragment
        // is added only into an empty container.
        if (childFragmentManager.findFragmentById(R.id.fcvSingleTopic) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fcvSingleTopic, TopicFragment.newInstance(args.topicKey, false))
                .commit()
        }
        disposables = listOf(
            store.b(observer { state ->
                // The follow action shows once the stored topic has loaded.
                val topic = state.topic
                followItem.isVisible = topic != null
                followItem.setTitle(if (topic?.isSelected == true) R.string.single_topic_unfollow else R.string.single_topic_follow)
            }),
            store.d(observer { effect ->
                if (effect == SingleTopicEffect.LoginRequiredEffect) {
                    SnackbarUtils.showSimple(view, getString(R.string.single_topic_login_required))
                }
            }),
        )
    }

    override fun onDestroyView() {
        // The observers hold the view and followItem, so they are disposed with the view while the
        // store lives on into the next view.
        disposables.forEach { it.dispose() }
        super.onDestroyView()
    }

    override fun onDestroy() {
        store.dispose()
        super.onDestroy()
    }
}
