/*
 * These are small View helpers for visibility, inflation, lifecycle-bound delays and standard
 * margins.
 */
package ui.ext

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.theme.res.AppDimenRes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/**
 * False maps to GONE, not INVISIBLE, so the view also gives up its layout space.
 */
fun Boolean.toVisibility(): Int {
    return if (this) View.VISIBLE else View.GONE
}

/**
 * The parent supplies layout params. With the default false, the caller must add the returned view
 * itself.
 */
fun ViewGroup.inflate2(
    @LayoutRes resource: Int,
    attachToRoot: Boolean = false,
): View = LayoutInflater.from(context).inflate(resource, this, attachToRoot)

fun View.delayOnLifecycle(
    delay: Long,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: () -> Unit,
): Job? {
    // The result is null until the view is attached to a tree that has a lifecycle owner, and in
    // that case nothing is scheduled.
    val lifecycleOwner = findViewTreeLifecycleOwner()

    // The job is cancelled if the owner's lifecycle is destroyed before the delay ends.
    // Dispatchers.Default runs the block off the main thread, so a block that touches views needs
    // a main dispatcher passed in.
    return lifecycleOwner?.lifecycle?.coroutineScope?.launch(dispatcher) {
        delay(delay)
        block.invoke()
    }
}

/**
 * Standard rect defining margins for nested views.
 */
fun View.marginRect(): Rect {
    // Left and right use the large margin, while top and bottom use the regular one.
    val horizontal = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
    val vertical = resources.getDimensionPixelSize(AppDimenRes.viewMargin)
    return Rect(horizontal, vertical, horizontal, vertical)
}
