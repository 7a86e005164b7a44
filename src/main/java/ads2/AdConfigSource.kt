package ads2

import android.content.Context
import fn.a0_2

/**
 * Supplies ad unit ids once initialize has run with a context.
 */
interface AdConfigSource {
  val adUnitIds: a0_2<String>

  suspend fun initialize(context: Context)
}
