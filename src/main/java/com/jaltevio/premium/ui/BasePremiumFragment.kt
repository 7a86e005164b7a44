/*
 * A flag that onAttach reads keeps injection to the first attach. The component is built lazily by
 * FragmentComponentManager from this fragment, the first time generatedComponent is asked for it.
 * The view model factory is the parent's default factory, passed through ViewModelFactories.wrap.
 */
package com.jaltevio.premium.ui

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import app.navigation2.BaseNavigationFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import viewmodel.ViewModelFactories

/** Hilt base of the Premium tab: injected once on attach; its view model comes from the app component's factory. */
abstract class BasePremiumFragment(@LayoutRes contentLayoutId: Int) : BaseNavigationFragment(contentLayoutId), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        // super runs first, so the host activity is in place before the component, which comes
        // from that host, is asked for.
        super.onAttach(context)
        // A fragment can be attached more than once; the flag stops a second injection into the
        // same instance.
        if (!injected) {
            // The flag is set before injecting, so it stays raised even if the cast or the
            // injection throws.
            injected = true
            (generatedComponent() as PremiumFragmentInjector).injectPremiumFragment(this as PremiumFragment)
        }
    }

    /**
     * The parent's default factory is handed to the wrapper, so the wrapped factory has it to
     * build from.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.wrap(this, super.defaultViewModelProviderFactory)
}
