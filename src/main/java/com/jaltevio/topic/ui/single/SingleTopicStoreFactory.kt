package com.jaltevio.topic.ui.single

import bootstrap.Bootstrapper
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicEffect
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicIntent
import com.jaltevio.topic.ui.single.SingleTopicContract.ViewState
import app.observer.Disposable
import app.observer.Observer
import store.MviViewModel
import store.Reducer
import store.StoreFactory

/**
 * Builds one store per topic; every store shares the same executor instance held here.
 */
class SingleTopicStoreFactory(private val storeFactory: StoreFactory, private val singleTopicExecutor: SingleTopicExecutor) {

    fun createStore(topicKey: String): SingleTopicContract {
        return SingleTopicStoreWrapper(this, topicKey)
    }

    /**
     * Thin adapter that forwards every contract call straight to the underlying store, so the view
     * model adds no behaviour of its own.
     */
    class SingleTopicStoreWrapper(factory: SingleTopicStoreFactory, topicKey: String) :
        MviViewModel<SingleTopicIntent, ViewState, SingleTopicEffect>,
        SingleTopicContract {

        /**
         * The executor factory returns the shared executor rather than a new one, so state kept in
         * it is not per store.
         */
        private val store = factory.storeFactory.create(
            name = "SingleTopicStore",
            initialState = ViewState(topicKey = topicKey),
            bootstrapper = LoadTopicAction(),
            executorFactory = { factory.singleTopicExecutor },
            reducer = SingleTopicReducer
        )

        override fun subscribeToState(observer: Observer<ViewState>): Disposable {
            return store.subscribeToState(observer)
        }

        override fun subscribeToEffects(observer: Observer<SingleTopicEffect>): Disposable {
            return store.subscribeToEffects(observer)
        }

        override fun clear() {
            store.clear()
        }

        override fun accept(intent: SingleTopicIntent) {
            store.accept(intent)
        }

        override fun dispose() {
            store.dispose()
        }
    }

    /**
     * Sends a single Load action when the store starts, so the topic is requested without any
     * intent from the view.
     */
    private class LoadTopicAction : Bootstrapper<BootstrapAction>() {
        override fun invoke() {
            send(BootstrapAction.Load)
        }
    }

    private object SingleTopicReducer : Reducer<ViewState, ExecutorAction> {
        /**
         * Loaded and refreshed results are handled the same way: the topic is replaced and all
         * other state fields are kept.
         */
        override fun ViewState.reduce(msg: ExecutorAction) : ViewState {
            val data = when (msg) {
                is ExecutorAction.TopicLoaded -> msg.topic
                is ExecutorAction.TopicRefreshed -> msg.topic
            }
            return copy(topic = data)
        }
    }
}
