/*
 * Not a fun interface, so Kotlin callers implement it with an object rather than a lambda.
 */
package com.jaltevio.gallery.list

import android.view.View

/** Told which row of the gallery list was tapped. */
interface ItemListener {
    fun onItemClick(view: View, position: Int)
}
