/*
 * Supplies a generated component for a dialog the same way BaseFragment does, without member
 * injection. Only the component and the wrapped view model factory are provided.
 */
package com.jaltevio.auth.ui.deleteaccount

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import viewmodels.ViewModelFactories

/** Hilt's base of the delete account dialog: its view models come from the app component's factory. */
abstract class BaseDeleteAccountDialogFragment(@LayoutRes layoutId: Int) : DialogFragment(layoutId), GeneratedComponentManager<Any> {

    /**
     * Created on first use, the first time the component or a view model is requested.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Dialog view models come through the component's factory, with the default factory as the
     * fallback it wraps.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
