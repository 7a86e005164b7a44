/*
 * Models a form error with a message, a code and start, end and length offsets, which only this
 * class can set; its id is the message, or an empty string when the message is null.
 */
package app.account

import app.validation.FormField

class ErrorDetails protected constructor() : FormField("", 0, FieldType.COMBO) {

    private var message: String? = null
    private var code: Int = 0
    var start: Int = 0
        private set
    var end: Int = 0
        private set
    var length: Int = 0
        private set

    fun getCode(): Int {
        return code
    }

    override val id: String
        get() = message ?: ""
}
