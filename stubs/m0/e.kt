// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper: b(action) = dispatch(action).
package m0

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

abstract class e<Action : Any>(mainContext: CoroutineContext = Dispatchers.Main) : CoroutineBootstrapper<Action>(mainContext) {

    protected fun b(action: Action) = dispatch(action)
}
