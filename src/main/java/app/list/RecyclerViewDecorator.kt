/*
 * Fades each newly bound item in by animating its alpha from the from value, zero by default, to
 * fully opaque; all other behaviour comes from AnimatedAdapter.
 */
package app.list

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDecorator(
    private val adapter: RecyclerView.Adapter<in RecyclerView.ViewHolder>,
    private val from: Float = 0.0f,
) : AnimatedAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>) {

    override fun createAnimators(view: View): Array<Animator> =
        arrayOf(ObjectAnimator.ofFloat(view, "alpha", from , 1.0f))
}
