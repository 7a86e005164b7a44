/*
 * Supplies image settings: the given drawable as placeholder, hasSubtype as isAllCaps, and bottom
 * views always enabled.
 */
package teaser

import android.graphics.drawable.Drawable

class BasicImageConfig(private val emptyPlaceHolder: Drawable, hasSubtype: Boolean) : ImageConfig {
    override val placeholder: Drawable
            get() = emptyPlaceHolder
    override val isAllCaps: Boolean = hasSubtype
    override val isBottomEnabled: Boolean = true
}
