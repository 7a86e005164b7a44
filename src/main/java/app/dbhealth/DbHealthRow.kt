/*
 * Pairs a title with an optional value that is null by default.
 */
package app.dbhealth

data class DbHealthRow(
    val title: String,
    val value: String? = null
)
