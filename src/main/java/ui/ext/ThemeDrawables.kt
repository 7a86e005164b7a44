/*
 * Inflates a drawable under a chosen theme by wrapping the context in a ContextThemeWrapper, so
 * attribute references inside the drawable resolve against that theme; AppCompatResources does the
 * inflation, vector drawables included.
 */
package ui.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources

object ThemeDrawables {

    /** The drawable as the given theme draws it, whatever the theme of [context]. */
    fun getThemeDrawable(context: Context, @DrawableRes drawableRes: Int, @StyleRes themeRes: Int): Drawable? =
        AppCompatResources.getDrawable(ContextThemeWrapper(context, themeRes), drawableRes)
}
