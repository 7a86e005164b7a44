/*
 * Hosts the tutorial's navigation graph and hands its NavController to the shared
 * TutorialViewModel.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.Navigation
import com.jaltevio.tutorial.R
import com.jaltevio.tutorial.databinding.TutorialActivityBinding

internal class TutorialActivity : TutorialBaseActivity() {
    /**
     * NONE skips synchronization because the binding is only touched from lifecycle callbacks on
     * the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { TutorialActivityBinding.inflate(layoutInflater) }
    private val viewModelLazy = viewModels<TutorialViewModel>()
    private val binding by bindingLazy
    private val viewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // This runs in onPostCreate because navHostFragmentTutorial only exists after
        // setContentView in onCreate has attached the layout.
        viewModel.bindNavController(Navigation.findNavController(this, R.id.navHostFragmentTutorial))
    }

}
