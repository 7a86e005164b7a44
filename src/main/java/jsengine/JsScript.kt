/*
 * Script evaluated as written, without the try wrapper and without being logged.
 */
package jsengine

data class JsScript(
    override val stringJS: String
) : JsCall()
