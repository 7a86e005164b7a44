/*
 * Implementers supply only payload, while action and category default to fixed strings.
 */
package app.media

interface MediaCommand {

    val action: String
        get() = "CMD_NAME"

    val category: String
        get() = "CMD_PAUSE"

    val payload: String

}
