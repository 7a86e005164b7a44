/*
 * Describes a teaser's image fallback and tag styling as fixed properties, and whether its footer
 * row appears.
 */
package teaser

import android.graphics.drawable.Drawable

/**
 * Image and tag look of a teaser: the placeholder shown without an image, caps tags, and whether
 * the footer (comments, save, timestamp) is shown.
 */
interface ImageConfig {
    val placeholder: Drawable
    val isAllCaps: Boolean
    val isBottomEnabled: Boolean
}
