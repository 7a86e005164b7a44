/*
 * Slides each newly bound item into place by animating translationY from distance pixels below its
 * position up to zero.
 */
package app.list

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TeaserListDecorator(
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
) : AnimatedAdapter(adapter) {

    /**
     * Default offset of 300 pixels; setDistance changes it for later binds.
     */
    private var distance: Int = 300

    override fun createAnimators(view: View): Array<Animator> =
        arrayOf(ObjectAnimator.ofFloat(view, "translationY", distance.toFloat(), 0.0f))

    fun setDistance(distance: Int) {
        this.distance = distance
    }
}
