/*
 * Pairs the adloader script text with the asset version it was read from.
 */
package app.assets

internal data class AdLoaderJs(val js: String, val assetVersion: String)
