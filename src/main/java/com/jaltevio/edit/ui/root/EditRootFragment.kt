/*
 * Hosts a two-button toggle that switches a nested navigation container between an add-topics and
 * a manage-topics destination, plus a toolbar whose close item navigates up out of this screen.
 * onViewCreated first applies a system bar colour through EditRootBackNavigator and then attaches
 * the toggle and toolbar listeners. When a button becomes checked, the toggle handler gives it a
 * check icon, clears the other button's icon and navigates the nested controller.
 */
package com.jaltevio.edit.ui.root

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.ui.widgets.EditRootBackNavigator
import extensions.viewBinding
import com.google.android.material.button.MaterialButtonToggleGroup
import app.ui.binding2.EditRootBinding as FragmentEditRootBinding
import resources.EditRootIds
import resources.EditRootLayouts
import app.navigation2.navigateIfNotCurrent
import app.theme.res.AppDrawableRes

class EditRootFragment : Fragment(EditRootLayouts.fragment_edit_root) {

    /**
     * Named function object handed to the viewBinding delegate to bind the inflated root view.
     */
    private object BindFunction : (View) -> FragmentEditRootBinding {
        override fun invoke(p1: View) = FragmentEditRootBinding.bind(p1)
    }

    private val binding by viewBinding(BindFunction)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackPressedDelegate()
        bindListeners()
    }

    private fun registerBackPressedDelegate() {
        EditRootBackNavigator.applySystemBarColor(
            requireActivity(),
            EditRootBackNavigator.SystemBarColor.PrimaryOnly(requireActivity()),
        )
    }

    private fun bindListeners() {
        binding.mbtgEditRoot.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onTopicToggleChecked(group, checkedId, isChecked)
        }
        binding.tbEditRoot.setOnMenuItemClickListener { menuItem ->
            onMenuItemClicked(menuItem)
        }
    }

    private fun onTopicToggleChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean,
    ) {
        // The group also reports the button that loses its check; ignoring those events means each
        // switch navigates once.
        if (!isChecked) return
        // The View form of findNavController resolves the controller of the nested container, not
        // the one that holds this fragment.
        val navController = binding.fcvEditRoot.findNavController()
        // Reads the group's current checked id rather than checkedId; any checked button other
        // than the add one takes the manage branch below.
        if (group.checkedButtonId == EditRootIds.btnEditRootAddTopics) {
            binding.btnEditRootAddTopics.setIconResource(AppDrawableRes.ic_small_check)
            // Resource id 0 removes the icon, so only the selected button shows the check.
            binding.btnEditRootManageTopics.setIconResource(0)
            navController.navigateIfNotCurrent(EditRootIds.actionToAddTopics)
            return
        }
        binding.btnEditRootManageTopics.setIconResource(AppDrawableRes.ic_small_check)
        binding.btnEditRootAddTopics.setIconResource(0)
        navController.navigateIfNotCurrent(EditRootIds.actionToManageTopics)
    }

    private fun onMenuItemClicked(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            EditRootIds.actionEditRootClose -> {
                // The Fragment form of findNavController uses the controller holding this
                // fragment, so navigating up leaves the edit root screen; returning false leaves
                // other items unhandled here.
                findNavController().navigateUp()
                true
            }
            else -> false
        }
    }
}
