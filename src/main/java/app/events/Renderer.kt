/*
 * Lets a view implement accept alone; render, which MVIKotlin calls, forwards each model to it.
 */
package app.events

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/** A view that takes each model a store renders through [accept]. */
interface Renderer<in Model : Any> : ViewRenderer<Model> {
    fun accept(model: Model)

    override fun render(model: Model) = accept(model)
}
