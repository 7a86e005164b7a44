/*
 * Supplies ad unit ids as a shared flow after a suspending, Context-based initialization.
 */
package ads2

import android.content.Context
import kotlinx.coroutines.flow.SharedFlow

interface AdConfigSource {
  val adUnitIds: SharedFlow<String>

  suspend fun initialize(context: Context)
}
