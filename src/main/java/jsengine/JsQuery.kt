/*
 * Expression whose value is assigned to result and returned to the caller.
 */
package jsengine

data class JsQuery(
    override val stringJS: String
) : JsCall()
