/*
 * Shows one labelled profile row: the constructor inflates its layout as children, and its icon,
 * value, description and reset button are looked up lazily on first use. Callers pick one of three
 * bind calls. These are text only with the icon hidden, icon plus text, or icon plus value with
 * the reset button shown in place of the description, which also re-pins the value's constraints.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import sso.R

internal class ProfileEntry(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private val icon: ImageView by lazy { lookupIcon(this) }
    private val value: TextView by lazy { lookupValue(this) }
    private val description: TextView by lazy { lookupDescription(this) }
    private val button: TextView by lazy { lookupButton(this) }

    init {
        inflate(context, R.layout.jaltevio_sso_activity_profile_entry, this)
    }

    /**
     * Returns the shown text, which the activity reads for the mail body and the forgot-password
     * email.
     */
    fun getValue(): CharSequence { return value.text }

    private fun applyConstraints() {
        // Cloning copies the current constraints so that only the value's top link and bottom
        // margin change; this aligns the value with the icon's top once the description is gone.
        ConstraintSet().also { constraintSet ->
            constraintSet.clone(this)
            constraintSet.connect(
                R.id.trinity_mirror_profile_field_value,
                ConstraintSet.TOP,
                R.id.trinity_mirror_profile_field_icon,
                ConstraintSet.TOP
            )
            constraintSet.setMargin(
                R.id.trinity_mirror_profile_field_value,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.applyTo(this)
        }
    }

    private fun setDescriptionText(text: String) {
        description.text = text
    }

    // -1 hides the icon
    private fun setIcon(@DrawableRes iconResId: Int) {
        if (iconResId == -1) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the value does
            // not shift into it.
            icon.visibility = INVISIBLE
        } else {
            icon.visibility = VISIBLE
            icon.setImageResource(iconResId)
        }
    }

    private fun setValueText(text: String) {
        value.text = text
    }

    fun bindTextOnly(fieldValue: String, fieldDescription: String) {
        setIcon(-1)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    fun bind(@DrawableRes iconResId: Int, fieldValue: String, fieldDescription: String) {
        setIcon(iconResId)
        setValueText(fieldValue)
        setDescriptionText(fieldDescription)
    }

    fun bindWithButton(@DrawableRes iconResId: Int, fieldValue: String) {
        setIcon(iconResId)
        setValueText(fieldValue)
        button.visibility = VISIBLE
        description.visibility = GONE
        applyConstraints()
    }

    fun setOnResetClickListener(clickListener: OnClickListener) {
        button.setOnClickListener(clickListener)
    }
}
