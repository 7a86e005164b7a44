/*
 * Adapts MVIKotlin's ViewRenderer so views implement accept; render forwards each state to it.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/** A view that takes each new state of its store in [accept]. */
interface Consumer<in Model : Any> : ViewRenderer<Model> {

    fun accept(model: Model)

    override fun render(model: Model) = accept(model)
}
