/*
 * Injects the player fragment through the Hilt component on its first attach only, and wraps the
 * default view model factory through ViewModelFactories.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import factorysupport.ViewModelFactories

/**
 * Base of the full-screen podcast player: when attached, the app's component injects the player's
 * fields, its view models come from the component's factory, and the player binds its back
 * handling to a lifecycle.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }

    /**
     * Set before injecting, so neither a re-attach nor an injection that throws leads to a second
     * injection.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Casting this to PodcastPlayerFragment throws ClassCastException for any other subclass.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as PodcastPlayerFragmentInjector).injectPodcastPlayerFragment(this as PodcastPlayerFragment)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.createFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Subclasses choose how to hook onBackPressed to the lifecycle; the activity may be null.
     */
    abstract fun bindBackPressed(fragmentActivity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit)
}
