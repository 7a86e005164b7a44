// Stand-in for kotlinx.coroutines.BuildersKt called as a class: d = launch, b = async (B() = await()).
package cn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object i_2 {
    fun d(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun <T> b(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): a_3<T> =
        a_3(scope.async(context, block = block))

    /** The Deferred that async returns. */
    class a_3<T>(private val deferred: Deferred<T>) {
        suspend fun B(): T = deferred.await()
    }
}
