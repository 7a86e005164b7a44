// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.core.store.Reducer: State.a(msg) = State.reduce(msg).
package j0

fun interface c_2<State, in Message> {

    fun State.a(msg: Message): State
}
