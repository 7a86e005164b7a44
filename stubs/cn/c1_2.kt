// Stand-in for kotlinx.coroutines.Dispatchers under the short name the code uses: c() = Main.
package cn

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object c1_2 {
    fun c(): CoroutineDispatcher = Dispatchers.Main
}
