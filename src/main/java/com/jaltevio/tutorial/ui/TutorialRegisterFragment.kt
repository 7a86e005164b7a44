package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.jaltevio.tutorial.R
import com.jaltevio.tutorial.databinding.TutorialRegisterFragmentBinding
import extensions.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.clicks
import ui.ext.setLinks

/**
 * Shows the register prompt. Not now closes the hosting activity; Google and sign-in hand off to
 * navigation, which opens the sign-in sheet over this page.
 */
class TutorialRegisterFragment : Fragment(R.layout.tutorial_register_fragment) {

    /**
     * Binding is taken from the layout passed to the constructor, so the layout and binding class
     * must match.
     */
    private val binding by viewBinding(TutorialRegisterFragmentBinding::bind)

    /**
     * Scoped to the activity, so this fragment shares one TutorialViewModel with the activity and
     * its other fragments.
     */
    private val viewModel by activityViewModels<TutorialViewModel>()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Click flows are collected in the view's lifecycleScope and stop when the view is
        // destroyed.
        binding.btnTutorialRegisterNotNow.clicks().onEach {
            requireActivity().finish()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.btnTutorialRegisterGoogle.clicks().onEach {
            viewModel.continueWithGoogle()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        binding.btnTutorialRegisterSignIn.clicks().onEach {
            viewModel.openSignIn()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // These strings must appear verbatim in the label's text, or there is nothing to
        // highlight.
        val termsTitle = getString(R.string.legal_highlight_terms)
        val privacyTitle = getString(R.string.legal_highlight_privacy)
        val terms = { viewModel.openTerms() }
        val privacy = { viewModel.openPrivacy() }

        // Link colour is set before the links are applied.
        binding.lblTutorialRegisterTerms.setLinkTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        binding.lblTutorialRegisterTerms.setLinks(arrayOf(termsTitle to terms, privacyTitle to privacy), underline = true)
    }

}
