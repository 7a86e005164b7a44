/*
 * Turns a stream of intents into a stream of view states. Intents passed to bindIntents reach
 * intentsSubject. From there they are filtered so only the first intent of the initial type
 * passes, mapped to actions, run through actionProcessor into results, and folded by reducer
 * starting from the default view state. Each stage logs what it sees through logDebug, and
 * viewStates is built once at construction.
 */
package com.jaltevio.mvi

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import logging.Logger
import mvi.IntentSubjectObserver
import mvi.MviAction
import mvi.MviIntent
import mvi.MviResult
import mvi.MviViewState
import sj.c_2

class GenericMviViewModel<Intent: MviIntent, Action: MviAction, Result: MviResult, ViewState: MviViewState>(
    private val initialIntentClass: Class<out Intent>,
    private val actionToIntent: Function<Intent, Action>,
    private val actionProcessor: ObservableTransformer<Action, Result>,
    private val defaultViewState: Callable<ViewState>,
    private val reducer: BiFunction<ViewState, Result, ViewState>
) {

    /**
     * Entry point of the pipeline: bindIntents writes into it and createViewStates reads from it.
     */
    private val intentsSubject: c_2<Intent> = c_2.e()

    /**
     * Built in the initializer, so it relies on intentsSubject being declared above it, since
     * Kotlin initializes properties in declaration order.
     */
    val viewStates: Observable<ViewState> = createViewStates()

    /**
     * defaultViewState.call() runs once, when the chain is built. scan emits that state first and
     * then each reduced state, and distinctUntilChanged drops a state equal to the one before it.
     * replay(1).autoConnect(0) connects at once, so results are reduced even with no subscriber,
     * and a late subscriber still gets the latest state.
     */
    private fun createViewStates(): Observable<ViewState> =
        intentsSubject
            .compose(intentTransformer())
            .doOnNext { intent -> logIntent(intent) }
            .map(actionToIntent)
            .doOnNext { action -> logAction(action) }
            .compose(actionProcessor)
            .doOnNext { result -> logResult(result)}
            .scan(defaultViewState.call(), reducer)
            .distinctUntilChanged()
            .replay(1).autoConnect(0)
            .doOnNext { viewState -> logViewState(viewState) }

    /**
     * Wraps publishIntents so it can be passed to compose.
     */
    private fun intentTransformer(): ObservableTransformer<Intent, Intent> =
        ObservableTransformer { intents ->
            publishIntents(intents)
        }

    private fun logAction(it: Action) =
        logDebug("Action: $it")

    private fun logIntent(it: Intent) =
        logDebug("Intent: $it")

    private fun logResult(it: Result) =
        logDebug("Result: $it")

    private fun logViewState(it: ViewState) =
        logDebug("ViewState: $it")

    /**
     * Each call binds one more source; disposing the returned Disposable ends that binding.
     */
    fun bindIntents(intents: Observable<Intent>): Disposable =
        intents.subscribeWith(IntentSubjectObserver(intentsSubject))

    /**
     * publish shares one upstream subscription between both branches of mergeIntents. For example,
     * intents Init, A, Init, B come out as Init, A, B.
     */
    private fun publishIntents(
        intents: Observable<Intent>
    ): Observable<Intent> =
        intents.publish { shared ->
            mergeIntents(shared
            )
        }

    // Only the first intent of the initial type gets through; all other intents pass unchanged.
    private fun mergeIntents(
        shared: Observable<Intent>
    ): ObservableSource<Intent> =
        Observable.merge(
            shared
                .ofType(initialIntentClass)
                .take(1),
                excludeInstances(
                    observable = shared,
                    clazz = initialIntentClass
                )
        )

    companion object {
        private fun logDebug(message: String) {
            Logger.log(message)
        }

        // Keeps only values that are not instances of clazz; U only ties the class parameter's
        // type.
        private fun <T, U> excludeInstances(
            observable: Observable<T>,
            clazz: Class<U>
        ): Observable<T> = observable.filter { value: T -> !clazz.isInstance(value) }
    }

}
