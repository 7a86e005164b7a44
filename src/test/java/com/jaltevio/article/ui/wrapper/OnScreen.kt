/*
 * Finds a shown view by id, searching depth first and skipping any subtree whose left edge falls
 * outside the window's width.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/** The shown view with [id] on the page in view: the article pager keeps the articles beside it laid out, off screen. */
fun <T : View> Activity.findOnScreen(id: Int): T? = window.decorView.findOnScreen(id)

@Suppress("UNCHECKED_CAST")
fun <T : View> View.findOnScreen(id: Int): T? = when {
    // With a 1080-wide root, for example, a page laid out at x 1080 or at x -1080 fails this
    // check, so nothing under it is searched.
    !isShown || IntArray(2).also(::getLocationInWindow)[0] !in 0 until rootView.width -> null
    this.id == id -> this as T
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findOnScreen<T>(id) }
    else -> null
}
