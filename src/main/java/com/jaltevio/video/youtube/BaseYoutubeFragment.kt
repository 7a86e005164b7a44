/*
 * Gives YouTube screens a component manager built on first use and a view model factory that wraps
 * the default one. The getter wraps again on each read, so no wrapped factory is cached here.
 */
package com.jaltevio.video.youtube

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import viewmodel.ViewModelFactories

/**
 * Hilt base of the YouTube screen: its view models come from the app component's factory.
 */
abstract class BaseYoutubeFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.wrap(this, super.defaultViewModelProviderFactory)
}
