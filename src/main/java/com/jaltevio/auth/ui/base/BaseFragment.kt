/*
 * Supplies the generated Hilt component by hand. A lazily created FragmentComponentManager hands
 * it out, onAttach injects the entry screen through it, and the default view model factory is
 * wrapped so view models come from it.
 */
package com.jaltevio.auth.ui.base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import viewmodels.ViewModelFactories

/** Hilt base of the sign-in screens: injects the entry screen when attached and builds their view models through the component. */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId), GeneratedComponentManager<Any> {

    /**
     * Lazy, so the manager is created on first use, never before the fragment exists.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach, once the fragment has a host. Subclasses other than
        // AuthEntryFragment are not injected here.
        if (this is AuthEntryFragment) (generatedComponent() as BaseAuthFragmentInjector).injectAuthEntryFragment(this)
    }

    /**
     * Each read wraps the base class's default factory again.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
