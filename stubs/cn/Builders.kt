// Stand-in for kotlinx.coroutines' builders under the short names the code uses: d = launch, g = withContext.
package cn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun CoroutineScope.d(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    launch(context, block = block)

suspend fun <T> g(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)
