/*
 * all() builds a new list of the same three house-ad layout ids, in a fixed order, on every call.
 */
package common

import app.theme.res.AppLayoutRes

/** The house ads shown in an ad slot whose ad failed to load, in the order they take turns. */
object AdViewIds {
    fun all(): List<Int> = listOf(AppLayoutRes.houseads_light_dark, AppLayoutRes.houseads_tap_a_tag, AppLayoutRes.houseads_tap_follow)
}
