/*
 * Builds an endlessly pulsing alpha animator and a circular coloured drawable sized from a
 * dimension resource. A drawable from createDrawable can be given to createPulseAnimator, and both
 * animators share one interpolator.
 */
package app.ui.widgets

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.theme.res.AppDimenRes

object PulseAnimationFactory
{
    // Created on first use and then reused by every animator this object builds.
    private val interpolator: Interpolator by lazy {
        FastOutSlowInInterpolator()
    }

    // Fades the target's alpha in and out indefinitely
    fun createPulseAnimator(target: Drawable?): ObjectAnimator {
        var pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(target,
            PropertyValuesHolder.ofInt("alpha", 0, 255))
        pulseAnimation.target = target
        pulseAnimation.duration = 500L
        // REVERSE with INFINITE repeats makes alpha go from 0 to 255 and back again, each leg
        // taking 500 ms, so one full pulse lasts 1 s.
        pulseAnimation.repeatMode = ValueAnimator.REVERSE
        pulseAnimation.interpolator = interpolator
        pulseAnimation.repeatCount = ValueAnimator.INFINITE
        return pulseAnimation
    }

    fun createDrawable(ctx: Context, color: Int): Drawable {
        val d = ShapeDrawable(OvalShape())
        d.paint.color = ContextCompat.getColor(ctx, color)
        // The same pixel size is used for width and height, so the oval is drawn as a circle.
        val size = ctx.resources.getDimensionPixelSize(AppDimenRes.liveCircleSize)
        d.intrinsicWidth = size
        d.intrinsicHeight = size
        return d
    }
}
