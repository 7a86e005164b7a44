/*
 * Wraps another RecyclerView adapter, forwarding its calls to it, and plays an entrance animation
 * on each item view after it is bound. Subclasses supply the animators, and lastPosition records
 * the furthest position animated so far. Each position animates on its first appearance and is
 * otherwise reset to a neutral state. The setters only affect binds made after they are called.
 */
package app.list

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.ViewAnimator

abstract class AnimatedAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var duration: Int = 300
    private var interpolator: Interpolator = ViewAnimator.getLinearInterpolator()
    /**
     * Highest adapter position animated so far; -1 means none, so position 0 animates on the first
     * bind.
     */
    private var lastPosition: Int = -1
    private var animationEnabled = true

    /**
     * Supplies the animators for an item view; animateHolder sets the duration and interpolator on
     * each one.
     */
    protected abstract fun createAnimators(view: View): Array<Animator>

    /**
     * Clears transforms that a recycled view may still carry from an earlier animation, and
     * centres the pivot on its measured size.
     */
    private fun resetView(itemView: View) {
        itemView.alpha = 1f
        itemView.scaleY = 1f
        itemView.scaleX = 1f
        itemView.translationY = 0f
        itemView.translationX = 0f
        itemView.rotation = 0f
        itemView.rotationY = 0f
        itemView.rotationX = 0f
        itemView.pivotY = itemView.measuredHeight / 2.0f
        itemView.pivotX = itemView.measuredWidth / 2.0f
        itemView.animate().setInterpolator(null).setStartDelay(0)
    }

    private fun animateHolder(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        // Example: with lastPosition 4, binding position 3 resets the view, while binding position
        // 5 animates it and moves lastPosition to 5.
        if (animationEnabled && position <= lastPosition) {
            resetView(holder.itemView)
        } else {
            val animators = createAnimators(holder.itemView)
            for (animator in animators) {
                animator.setDuration(duration.toLong()).start()
                animator.interpolator = interpolator
            }
            lastPosition = position
        }
    }

    override fun getItemCount(): Int = adapter.itemCount

    override fun getItemId(position: Int): Long = adapter.getItemId(position)

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(position)

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        adapter.onBindViewHolder(holder, position)
        animateHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return adapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        adapter.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        adapter.onViewRecycled(holder)
        super.onViewRecycled(holder)
    }

    /**
     * The observer is registered on both this adapter and the wrapped one, so change notifications
     * raised by the wrapped adapter reach the RecyclerView.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        adapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        adapter.unregisterAdapterDataObserver(observer)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        adapter.onBindViewHolder(holder, position, payloads)
        animateHolder(holder)
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    /**
     * Positions up to and including the given one are reset rather than animated;
     * setStartPosition(5) makes position 6 the first animated item.
     */
    fun setStartPosition(position: Int) {
        this.lastPosition = position
    }
}
