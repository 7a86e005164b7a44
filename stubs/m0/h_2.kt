// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.extensions.coroutines.ViewExtKt: a(view) = view.events.
package m0

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.extensions.coroutines.events
import kotlinx.coroutines.flow.Flow

object h_2 {

    fun <Event : Any> a(view: ViewEvents<Event>): Flow<Event> = view.events
}
