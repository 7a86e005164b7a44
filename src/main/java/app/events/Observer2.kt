/*
 * A receiver that is handed each model value through accept.
 */
package app.events

interface Observer2<Model> {
    fun accept(model: Model)
}
