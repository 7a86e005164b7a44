/*
 * Shows one profile field row inflated through ProfileEntryBinding: an icon, a value, a
 * description and a reset button. Callers choose one of three show methods. Only showIconAndValue
 * reveals the reset button, hides the description and re-anchors the value to the icon's top
 * through a ConstraintSet. The other two methods never undo those changes, so a row already
 * switched keeps that layout.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.binding4.ProfileEntryBinding
import app.player3.ViewIds

internal class ProfileEntryView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private var binding: ProfileEntryBinding = ProfileEntryBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Cloning the layout first keeps every other constraint, so only the value's top link and its
     * bottom margin change when the set is applied back.
     */
    private fun applyValueConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.connect(ViewIds.trinity_mirror_profile_field_value,
                ConstraintSet.TOP,
                ViewIds.trinity_mirror_profile_field_icon,
                ConstraintSet.TOP)
        constraintSet.setMargin(ViewIds.trinity_mirror_profile_field_value, ConstraintSet.BOTTOM, 0)
        constraintSet.applyTo(this)
    }

    private fun setDescriptionText(description: String) {
        binding.descText.setText(description)
    }

    private fun setIcon(@DrawableRes iconId: Int) {
        // -1 acts as a no-icon marker. INVISIBLE keeps the icon's space, so the text does not
        // shift sideways.
        if (iconId == -1) {
            binding.iconImage.visibility = View.INVISIBLE
        } else {
            binding.iconImage.visibility = View.VISIBLE
            binding.iconImage.setImageResource(iconId)
        }
    }

    private fun setValueText(value: String) {
        binding.valueText.setText(value)
    }

    /**
     * Passes -1 so that setIcon hides the icon.
     */
    fun showWithoutIcon(fieldValue: String, fieldDescription: String) {
        setIcon(-1)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    fun showIconAndValue(@DrawableRes iconId: Int, fieldValue: String) {
        setIcon(iconId)
        setValueText(fieldValue)
        binding.resetButton.visibility = View.VISIBLE
        binding.descText.visibility = View.GONE
        applyValueConstraints()
    }

    fun showFullEntry(@DrawableRes iconId: Int, fieldValue: String, fieldDescription: String) {
        setIcon(iconId)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    /**
     * Returns the value view's current text, which reflects the last value set by any show method.
     */
    val value: CharSequence
        get() = binding.valueText.text

    /**
     * The listener is attached to the reset button, which only showIconAndValue makes visible.
     */
    fun setOnResetClickListener(clickListener: View.OnClickListener) {
        binding.resetButton.setOnClickListener(clickListener)
    }
}
