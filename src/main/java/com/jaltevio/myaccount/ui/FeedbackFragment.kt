/*
 * Shows the feedback screen and wires its four buttons. The two page buttons open a page through
 * navigation and then report the click to FeedbackViewModel. The two email buttons hand the
 * fragment's context to the view model, which composes and launches the email.
 */
package com.jaltevio.myaccount.ui

import account.Navigator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentFeedbackBinding
import viewbinding.bindView

class FeedbackFragment : BaseFragment(R.layout.fragment_feedback) {
    private val binding by bindView(FragmentFeedbackBinding::bind)
    private val viewModel: FeedbackViewModel by viewModels()
    /**
     * Must be assigned before any page button is clicked; otherwise reading the lateinit property
     * throws.
     */
    lateinit var navigation: Navigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, once the view exists, so binding can reach the buttons.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.feedbackPage.pageButton.setOnClickListener {
            navigation.openFeedbackPage()
            viewModel.onFeedbackPageClicked()
        }
        binding.commentingFeedback.emailButton.setOnClickListener {
            viewModel.onCommentingFeedbackClicked(requireContext())
        }
        binding.commentingFeedback.pageButton.setOnClickListener {
            navigation.openCommentingPage()
            viewModel.onCommentingPageClicked()
        }
        binding.appFeedback.emailButton.setOnClickListener {
            viewModel.onAppFeedbackClicked(requireContext())
        }
    }

    companion object
}
