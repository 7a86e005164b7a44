/*
 * Turns the topics pager's user intents into a stream of view states. Intents from the view are
 * merged with intents pushed by event-bus callbacks. Each intent becomes an action, each action is
 * routed by type to a transformer from actionProcessor, and each result is folded by reduce into a
 * new TopicsPagerViewState. The object registers with the event bus on construction and
 * unregisters in onCleared, which also disposes the active binding.
 */
package com.solrodor.news.ui.topic.main.fragment

import analytics.AnalyticsModule
import androidx.lifecycle.ViewModel
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.LoadTopics
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.Refresh
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerAction.TopicChangedAction
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.InitialIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.RetryClickedIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.SelectedTopicsUpdatedIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.TopicSelectedIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerIntent.UpdatedFromConfigIntent
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerResult.LoadTopicsResult
import com.jaltevio.model.Taco
import com.jaltevio.mvi.GenericMviViewModel
import com.jaltevio.shared.EventBusHolder
import eventbus.Subscribe
import events.TacosListUpdatedEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import logging.Logger
import schedulers.SchedulerProvider

class TopicsPagerViewModel(
    private val actionProcessor: TopicActionProcessor,
    private val analyticsModule: AnalyticsModule,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Holds the subscription from the latest bindIntents call, so a rebind or onCleared can
     * dispose it.
     */
    private var disposable: Disposable? = null

    init {
        // Event-bus callbacks can arrive as soon as the object exists; onCleared is the matching
        // unregister.
        EventBusHolder.eventBus().register(this)
    }

    /**
     * Carries intents raised by the event-bus handlers into the pipeline. As a PublishSubject it
     * replays nothing, so intents pushed before bindIntents subscribes are lost.
     */
    private val intentSubject: PublishSubject<TopicsPagerIntent> =
        PublishSubject.create<TopicsPagerIntent>()

    private val actionMapper: Function<TopicsPagerIntent, TopicsPagerAction> =
        Function(::mapIntentToAction)

    private val resultTransformer: ObservableTransformer<TopicsPagerAction, TopicsPagerResult> =
        ObservableTransformer(::processActions)

    private val reducer: BiFunction<TopicsPagerViewState, TopicsPagerResult, TopicsPagerViewState> =
        BiFunction(::reduce)

    /**
     * Hands the intent-to-action mapper, the action-to-result transformer, the initial-state
     * supplier and the reducer to the shared MVI pipeline.
     */
    private val mviViewModel = GenericMviViewModel<TopicsPagerIntent, TopicsPagerAction, TopicsPagerResult, TopicsPagerViewState>(
        InitialIntent::class.java,
        actionMapper,
        resultTransformer,
        ::initialState,
        reducer
    )

    private fun initialState() = TopicsPagerViewState.initialState()

    /**
     * Every result copies the previous state, and every result except Success clears listUpdated
     * and resetPosition. Those flags are therefore true only in the single state after a load.
     * Example: a Success whose list equals the current one element by element gives listUpdated =
     * false.
     */
    private fun reduce(
        previousState: TopicsPagerViewState,
        result: TopicsPagerResult
    ): TopicsPagerViewState =
        when (result) {
            is LoadTopicsResult -> when (result) {
                // Topics, position and error carry over from the previous state while loading.
                LoadTopicsResult.Loading -> previousState.copy(
                    loading = true,
                    listUpdated = false,
                    resetPosition = false
                )
                is LoadTopicsResult.Error -> previousState.copy(
                    loading = false,
                    error = result.t,
                    listUpdated = false,
                    resetPosition = false
                )
                is LoadTopicsResult.Success -> previousState.copy(
                    loading = false,
                    topics = result.topics,
                    position = result.position,
                    error = null,
                    listUpdated = previousState.topics != result.topics,
                    resetPosition = result.resetPosition
                )
            }
            is TopicsPagerResult.TopicChangedResult -> previousState.copy(
                position = result.position,
                listUpdated = false,
                resetPosition = false
            )
        }

    private fun trackTopic(taco: Taco) {
        analyticsModule
            .topicTracker()
            .trackTopicOpened(taco.key, taco.name)
    }

    /**
     * The three load-related intents all become LoadTopics and differ only in its arguments; a
     * retry becomes the Refresh object.
     */
    private fun mapIntentToAction(intent: TopicsPagerIntent): TopicsPagerAction =
        when (intent) {
            is InitialIntent -> LoadTopics(true)
            is UpdatedFromConfigIntent -> LoadTopics(false)
            is SelectedTopicsUpdatedIntent -> LoadTopics(false, true)
            is TopicSelectedIntent -> TopicChangedAction(
                intent.position,
                intent.topicKey,
                intent.topicName
            )
            RetryClickedIntent -> Refresh
        }

    /**
     * publish shares one upstream subscription among the three ofType branches in processAction,
     * instead of subscribing once per branch.
     */
    private fun processActions(actions: Observable<TopicsPagerAction>): ObservableSource<TopicsPagerResult> =
        actions.publish { action -> processAction(action) }

    /**
     * Results from the three processors are merged as they arrive, so their order across action
     * types is not kept.
     */
    private fun processAction(action: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        return Observable.merge(
            action
                .ofType(LoadTopics::class.java)
                .compose(actionProcessor.loadTopicsProcessor()),
            action
                .ofType(TopicChangedAction::class.java)
                .compose(actionProcessor.topicChangedProcessor()),
            action
                .ofType(Refresh::class.java)
                .compose(actionProcessor.refreshProcessor())
        ).mergeWith(
            errorsForUnknownActions(action)
        )
    }

    // Emits an error for any action that none of the processors handles.
    private fun errorsForUnknownActions(actions: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        // Through flatMap, an unhandled action ends the whole result stream with an
        // IllegalArgumentException. The types listed in isUnhandledAction must match the ofType
        // branches above, or an action could be dropped silently or reported as unknown.
        return actions.filter { action -> action.isUnhandledAction }
            .flatMap { action -> errorForUnknownAction(action) }
    }

    private val TopicsPagerAction.isUnhandledAction: Boolean
        get() = when (this) {
            is LoadTopics,
            is TopicChangedAction,
            is Refresh -> false
            else -> true
        }

    private fun errorForUnknownAction(w: TopicsPagerAction): Observable<TopicsPagerResult> =
        Observable.error(IllegalArgumentException("Unknown Action type: $w"))

    /**
     * Disposing the previous binding first means that repeated calls leave only one active
     * subscription.
     */
    fun bindIntents(intents: Observable<TopicsPagerIntent>) {
        val allIntents = intents.mergeWith(intentSubject)
        disposable?.dispose()
        disposable = mviViewModel.bindIntents(allIntents)
    }

    fun observeStates(): Observable<TopicsPagerViewState> = mviViewModel.viewStates

    fun onTopicOpened(taco: Taco) {
        Logger.debug("Tracked topic open: ${taco.key}")

        // Runs the analytics call on the background scheduler as fire-and-forget; the returned
        // subscription is not kept.
        Completable
            .fromAction {
                trackTopic(taco)
            }
            .subscribeOn(schedulerProvider.background())
            .subscribe()
    }

    override fun onCleared() {
        EventBusHolder.eventBus().unregister(this)
        disposable?.dispose()
    }

    @Subscribe
    fun onTacosListUpdated(event: TacosListUpdatedEvent) {
        // Both handlers share one name and are told apart by their event parameter type. A
        // tacos-list update reloads through LoadTopics(false).
        intentSubject.onNext(UpdatedFromConfigIntent)
    }

    @Subscribe
    fun onTacosListUpdated(event: SelectedTopicsUpdatedEvent) {
        // A change in the selected topics reloads through LoadTopics(false, true).
        intentSubject.onNext(SelectedTopicsUpdatedIntent)
    }
}
