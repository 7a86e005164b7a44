// Stand-in for kotlinx.coroutines.Dispatchers under the names the code uses: io() = IO, main() = Main.
package coroutines

import kotlinx.coroutines.CoroutineDispatcher

object Dispatchers {

    fun io(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO

    fun main(): CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
}
