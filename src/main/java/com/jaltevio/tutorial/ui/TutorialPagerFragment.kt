/*
 * Shows the three-page tutorial in a ViewPager2, with tab dots as page indicators. The Next button
 * advances a page and then defers to the activity-scoped TutorialViewModel on the last page. Skip
 * closes the activity. Click flows are collected in the view lifecycle scope, so they stop when
 * the view is destroyed.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import clickflow.safeClicked
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.tutorial.R
import com.jaltevio.tutorial.databinding.TutorialPagerFragmentBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import extensions.viewBinding

class TutorialPagerFragment : Fragment(R.layout.tutorial_pager_fragment) {

    private val bindingDelegate = viewBinding(TutorialPagerFragmentBinding::bind)
    private val binding by bindingDelegate

    private val viewModelLazy = activityViewModels<TutorialViewModel>()
    private val viewModel by viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The child fragment manager and the fragment lifecycle tie the page fragments to this
        // fragment rather than to the activity.
        binding.viewPager.adapter = PagerAdapter(childFragmentManager, lifecycle)
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { _, _ ->
            // Tabs only act as page indicators and need no configuration
        }.attach()

        binding.btnTutorialNext.safeClicked()
            .onEach {
                // For example, from page 1 this gives 2 and the pager moves there. From page 2 it
                // gives 3, which is past the last index, so viewModel.skip() is called instead.
                val nextItemIndex = binding.viewPager.currentItem + 1
                when {
                    nextItemIndex < 3 -> binding.viewPager.currentItem = nextItemIndex
                    else -> viewModel.skip()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.btnTutorialSkip.safeClicked()
            .onEach {
                // Skip closes the whole activity directly and does not go through the view model.
                requireActivity().finish()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Next is hidden only on the last page when a profile exists. On every other page,
                // or without a profile, it is shown again.
                binding.btnTutorialNext.visibility =
                    if (viewModel.hasProfile() && position == 2) View.GONE else View.VISIBLE
            }
        })
    }

    private inner class PagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * The count of 3 must match the hard-coded 3 and 2 used for the Next button logic above.
         */
        override fun getItemCount(): Int = 3
        /**
         * Each page's id equals its fixed position, so every position maps to one stable fragment.
         */
        override fun getItemId(position: Int): Long = position.toLong()
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TutorialFirstPageFragment()
                1 -> TutorialSecondPageFragment()
                else -> TutorialThirdPageFragment()
            }
        }

    }
}
