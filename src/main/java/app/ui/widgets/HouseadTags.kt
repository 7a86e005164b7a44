/*
 * Returns the three house-ad layout resource IDs as a fixed list.
 */
package app.ui.widgets

import app.theme.res.AppLayoutRes

fun getHouseadIds(): List<Int>
{
    return listOf<Int>(
        AppLayoutRes.houseads_light_dark,
        AppLayoutRes.houseads_tap_a_tag,
        AppLayoutRes.houseads_tap_follow)
}
