// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.core.view.ViewRenderer: g(model) = render(model).
package l0

import com.arkivanov.mvikotlin.core.view.ViewRenderer

interface b_2<in Model : Any> : ViewRenderer<Model> {

    fun g(model: Model)

    override fun render(model: Model) = g(model)
}
