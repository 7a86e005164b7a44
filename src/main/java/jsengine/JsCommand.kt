/*
 * Statements run inside a try wrapper; they yield undefined unless they assign result.
 */
package jsengine

data class JsCommand(
    override val stringJS: String
) : JsCall()
