/*
 * Holds the text, drawable resource and lookup key for one entitlement row.
 */
package entitlement.ui

import androidx.annotation.DrawableRes

data class EntitlementItem(
    val title : String,
    val subtitle : String,
    @DrawableRes val imageRes : Int,
    val key : String
)
