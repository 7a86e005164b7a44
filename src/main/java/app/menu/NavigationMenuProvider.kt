/*
 * Supplies two lists of DbHealthRow items, primary and secondary.
 */
package app.menu

import app.dbhealth.DbHealthRow

interface NavigationMenuProvider {
    fun getPrimaryItems(): List<DbHealthRow>
    fun getSecondaryItems(): List<DbHealthRow>
}
