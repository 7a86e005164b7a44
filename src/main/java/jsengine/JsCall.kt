/*
 * Sealed base for JavaScript snippets; the subclass decides how evaluation wraps them.
 */
package jsengine

sealed class JsCall {
    abstract val stringJS: String
}
