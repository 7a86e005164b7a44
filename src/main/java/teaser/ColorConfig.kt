/*
 * Supplies a teaser's background, icon and footer colours, each one resolved against the context
 * it is given.
 */
package teaser

import android.content.Context

/**
 * Colours of a teaser, as ARGB values.
 */
interface ColorConfig {
    fun getBackgroundColor(context: Context): Int
    fun getIconColor(context: Context): Int
    fun getFooterColor(context: Context): Int
}
