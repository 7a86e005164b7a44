/*
 * Declares a lookup that returns an Android Typeface for a given name.
 */
package app.content.repository

import android.graphics.Typeface

interface FontLoader {

    fun loadTypeface(name: String): Typeface
}
