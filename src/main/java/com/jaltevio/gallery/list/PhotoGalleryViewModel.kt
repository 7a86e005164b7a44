/*
 * One store per ViewModel, created at construction and disposed in onCleared. bind is called with
 * each new fragment view and its lifecycle, so a re-created view attaches to the same store and
 * receives its current state.
 */
package com.jaltevio.gallery.list

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryIntent
import kotlinx.coroutines.flow.map

/**
 * Keeps the gallery's store across configuration changes and binds it to the list screen: states
 * to [PhotoGalleryFragment.render], effects to [PhotoGalleryFragment.handleSideEffect], and the
 * screen's actions to the store as intents.
 */
class PhotoGalleryViewModel(photoGalleryFactory: PhotoGalleryFactory) : ViewModel() {

    private val store = photoGalleryFactory.createStore()

    fun bind(view: PhotoGalleryFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings when the lifecycle is created and stops them when
        // it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // The when is used as a value, so each GalleryAction type needs a branch; its fields
            // pass into the intent unchanged.
            view.events.map { action ->
                when (action) {
                    is GalleryAction.LoadImages -> PhotoGalleryIntent.LoadImages(action.content, action.topicName)
                    is GalleryAction.RetrieveContentImages -> PhotoGalleryIntent.RetrieveContentImages(action.position)
                }
            } bindTo store
        }
    }

    override fun onCleared() {
        store.dispose()
    }
}
