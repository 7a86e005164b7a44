/*
 * Slides a view up into place while fading it in, and hands out interpolators that are created on
 * first request and then cached in fields. slideIn skips views that are already fully shown, so
 * repeated animateIn calls do not restart a finished animation.
 */
package app.ui.widgets

import android.animation.Animator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

object ViewAnimator
{
    private var linearInterpolator: Interpolator? = null
    private var fastInterpolator: Interpolator? = null
    private var defaultDuration = 200

    fun getLinearInterpolator(): Interpolator
    {
        if (linearInterpolator == null)
        {
            linearInterpolator = LinearInterpolator()
        }
        return linearInterpolator!!
    }

    fun animateIn(view: View, translationY: Int) {
        slideIn(view, translationY,null)
    }

    private fun slideIn(
        view: View, translationY: Int,
        listener: Animator.AnimatorListener?
    ) {
        // Both VISIBLE and an alpha of exactly 1 are needed, so a view caught mid-fade at alpha
        // 0.5 restarts from alpha 0 and the offset.
        if (isVisible(view)) return
        view.visibility = View.VISIBLE
        view.alpha = 0f
        // For example, translationY 100 starts the view 100 px lower, and it then moves to 0 over
        // 500 ms.
        view.translationY = translationY.toFloat()

        view.animate()
            .alpha(1f)
            .translationY(0f)
            .setInterpolator(getFastInterpolator())
            .setDuration(500)
            .setListener(listener)
            .start()
    }

    fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE && view.alpha == 1.0f
    }

    fun getFastInterpolator(): Interpolator {
        if (fastInterpolator == null) {
            fastInterpolator = FastOutSlowInInterpolator()
        }
        return fastInterpolator!!
    }
}
