/*
 * Value type pairing a channel identifier with its location.
 */
package app.channel

data class Channel(
    val identifier: String,
    val location: String
)
