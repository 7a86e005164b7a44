/*
 * Wraps the theme and ContextCompat lookups so callers get plain ARGB ints or colour state lists.
 * getColorFromAttr is the extension form of getThemeColor.
 */
package ui.ext

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Reads colours from the current theme (by attribute) or from the resources (by colour id).
 */
object ThemeColors {

    /**
     * Resolves a theme colour attribute such as colorOnError to its colour value.
     */
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // The final true resolves references, so an attribute that points at another attribute or
        // at a resource ends with resourceId set. An attribute the theme lacks leaves both
        // resourceId and data at 0, so 0 is returned.
        context.theme.resolveAttribute(attr, typedValue, true)
        // An attribute pointing at a colour resource (or state list) is read through the
        // resources; an inline colour is returned as is.
        return if (typedValue.resourceId != 0) {
            // For a colour state list, getColor returns the list's default colour.
            ContextCompat.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    }

    /**
     * Resolves a colour resource id against the context's theme.
     */
    @ColorInt
    fun resolveColor(context: Context, @ColorRes colorRes: Int): Int =
        ContextCompat.getColor(context, colorRes)

    /** The colour state list of a colour resource id, against the context's theme. */
    fun resolveColorStateList(context: Context, @ColorRes colorRes: Int): ColorStateList? =
        ContextCompat.getColorStateList(context, colorRes)
}

/** The colour a theme attribute resolves to (ThemeColors.getThemeColor). */
@ColorInt
fun Context.getColorFromAttr(@AttrRes attr: Int): Int = ThemeColors.getThemeColor(this, attr)
