/*
 * Holds one row's title and subtitle text and a drawable resource id for its image.
 */
package app.dorvoza

import androidx.annotation.DrawableRes

data class DorvoZaItem(
        val title: String,
        val subtitle: String,
        @DrawableRes val image: Int
)
