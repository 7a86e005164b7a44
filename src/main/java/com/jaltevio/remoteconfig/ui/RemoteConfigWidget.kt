/*
 * Shows one checkbox for a dev-mode switch, followed by one checkbox per option supplied by a
 * RemoteConfigPresenter. setPresenter must be called before addOptions, because presenter is
 * lateinit and every checkbox reads and writes it. The dev-mode box is always child 0, and
 * toggling it enables or disables every option box after it. Each option box reports changes to
 * the presenter under its label text.
 */
package com.jaltevio.remoteconfig.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import remoteconfig.R
import presenter.RemoteConfigPresenter

/**
 * Main view with all available options generated from remote config result
 */
class RemoteConfigWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    private lateinit var presenter: RemoteConfigPresenter

    private fun createCheckBox(option: RemoteConfigPresenter.Option) =
        CheckBox(context).apply {
            // The label doubles as the option key, because the listener passes buttonView.text
            // back to setOptionEnabled.
            text = option.name
            isChecked = option.checked
            // The initial enabled state comes from the option alone; it follows the dev-mode box
            // only after that box is toggled.
            isEnabled = option.enabled
            setOnCheckedChangeListener { buttonView, isChecked ->
                presenter.setOptionEnabled(buttonView.text.toString(), isChecked)
            }
        }

    private fun createDevModeCheckBox() =
        CheckBox(context).apply {
            text = context.getString(R.string.dev_mode)
            isChecked = presenter.devModeEnabled
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Subtitle1)
            setOnCheckedChangeListener { _, isChecked ->
                presenter.devModeEnabled = isChecked
                // Only the option boxes are affected; the dev-mode box stays usable so the change
                // can be undone.
                setCheckboxesEnabled(isChecked)

                // A toast is shown only when dev mode is turned on, not when it is turned off.
                if (isChecked) {
                    Toast.makeText(
                        context,
                        "Restart the app to apply dev mode",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    /**
     * A new LayoutParams is built for each child, so the children never share one instance.
     */
    private fun createItemLayoutParams(): LayoutParams {
        val normalMargin =
            resources.getDimensionPixelSize(R.dimen.remoteconfig_gap_normal)
        val verticalMargin =
            resources.getDimensionPixelSize(R.dimen.remoteconfig_margin_vertical)
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                normalMargin,
                verticalMargin,
                normalMargin,
                verticalMargin
            )
        }
    }

    private fun setCheckboxesEnabled(enabled: Boolean) {
        // Starts at 1 to skip the dev-mode box at index 0; with 3 options there are 4 children,
        // and positions 1 to 3 change.
        for (position in 1 until childCount) {
            val item = getChildAt(position)
            item.isEnabled = enabled
        }
    }

    /**
     * Calling this twice adds a second full set of boxes; the existing children are not removed
     * first.
     */
    fun addOptions() {
        addView(createDevModeCheckBox(), createItemLayoutParams())
        presenter.options().forEach { addView(createCheckBox(it), createItemLayoutParams()) }
    }

    fun setPresenter(presenter: RemoteConfigPresenter) {
        this.presenter = presenter
    }
}
