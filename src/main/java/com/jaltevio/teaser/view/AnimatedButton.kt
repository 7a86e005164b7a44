/*
 * Both colours start at 0, which is transparent, so the icon shows no tint until the two colour
 * setters are called. Each setter and every state change reapply the tint for the current state.
 * The state changes only through setState; setSaved is setState without notifying.
 */
package com.jaltevio.teaser.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Two-state (checked/unchecked) icon button, used for the teaser's save toggle; each state has
 * its own tint, and a change can be animated with a short scale pulse.
 */
class AnimatedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageButton(context, attrs) {

    private var colorChecked: Int = 0
    private var colorUnchecked: Int = 0
    private var listener: ((Boolean) -> Unit)? = null

    var isChecked: Boolean = false
        private set

    fun setColorChecked(color: Int) {
        colorChecked = color
        applyTint()
    }

    fun setColorUnchecked(color: Int) {
        colorUnchecked = color
        applyTint()
    }

    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Sets the state; notify tells the listener, animate plays the pulse.
     */
    fun setState(checked: Boolean, animate: Boolean, notify: Boolean) {
        isChecked = checked
        // Mirrors the state into the view's selected state, so drawable selectors keyed on
        // state_selected follow it.
        isSelected = checked
        applyTint()
        if (animate) {
            // Cancelling first lets a quick second change restart the pulse from 0.7 instead of
            // running on from the old one.
            animate().cancel()
            scaleX = 0.7f
            scaleY = 0.7f
            animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
        }
        // With notify false, or with no listener set, the change is silent.
        if (notify) listener?.invoke(checked)
    }

    /**
     * Shows the saved state without telling the listener.
     */
    fun setSaved(isSaved: Boolean, animate: Boolean) {
        setState(isSaved, animate, notify = false)
    }

    /**
     * Reads isChecked, so it must run after the state is updated, as setState does.
     */
    private fun applyTint() {
        imageTintList = ColorStateList.valueOf(if (isChecked) colorChecked else colorUnchecked)
    }
}
