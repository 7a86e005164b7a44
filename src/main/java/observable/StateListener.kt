/*
 * Same bridge as Consumer, typed to Any: render forwards each state to onNewState.
 */
package observable

import com.arkivanov.mvikotlin.core.view.ViewRenderer

/** A view that takes each new state of its store in [onNewState]. */
interface StateListener : ViewRenderer<Any> {

    fun onNewState(state: Any)

    override fun render(model: Any) = onNewState(model)
}
