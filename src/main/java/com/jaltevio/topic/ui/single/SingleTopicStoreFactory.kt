/*
 * Builds one store per topic key and exposes it only through SingleTopicContract. createStore
 * returns a wrapper whose store comes from the factory's a call, given the key inside the initial
 * ViewState, a bootstrapper, the shared executor and a reducer. Each contract member of the
 * wrapper forwards straight to the store member with the same name. The reducer replaces the
 * state's topic with whichever topic an incoming Effect carries.
 */
package com.jaltevio.topic.ui.single

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicEffect
import com.jaltevio.topic.ui.single.SingleTopicContract.SingleTopicIntent
import com.jaltevio.topic.ui.single.SingleTopicContract.State as ViewState
import j0.c_2 as Reducer
import j0.g as StoreFactory
import m0.e as Bootstrapper

internal class SingleTopicStoreFactory(private val storeFactory: StoreFactory, private val singleTopicExecutor: SingleTopicExecutor) {

    fun createStore(topicKey: String): SingleTopicContract {
        return SingleTopicStoreWrapper(this, topicKey)
    }

    class SingleTopicStoreWrapper(factory: SingleTopicStoreFactory, topicKey: String) :
        SingleTopicContract {

        private val store = factory.storeFactory.a(
            name = "SingleTopicStore",
            initialState = ViewState(topicKey = topicKey),
            bootstrapper = LoadTopicAction(),
            executorFactory = { factory.singleTopicExecutor },
            reducer = SingleTopicReducer
        )

        override fun b(observer: Observer<ViewState>): Disposable {
            return store.b(observer)
        }

        override fun d(observer: Observer<SingleTopicEffect>): Disposable {
            return store.d(observer)
        }

        override fun e() {
            store.e()
        }

        override fun accept(intent: SingleTopicIntent) {
            store.accept(intent)
        }

        override fun dispose() {
            store.dispose()
        }
    }

    private class LoadTopicAction : Bootstrapper<SingleTopicAction>() {
        override fun invoke() {
            // Passes LoadTopicAction to the bootstrapper's b member each time the bootstrapper is
            // invoked.
            b(SingleTopicAction.LoadTopicAction)
        }
    }

    private object SingleTopicReducer : Reducer<ViewState, Effect> {
        override fun ViewState.a(msg: Effect) : ViewState {
            // Both Effect variants carry a full topic, so either one replaces the previous topic
            // and leaves the other state fields unchanged.
            val data = when (msg) {
                is Effect.TopicLoaded -> msg.topic
                is Effect.TopicChanged -> msg.topic
            }
            return copy(topic = data)
        }
    }
}
