/*
 * A bound service that hands every client the same plain Binder, held in its companion.
 */
package customtabs

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class PlaybackService : Service() {
    companion object {
        private val binder = Binder()
    }

    override fun onBind(intent: Intent) : IBinder = binder
}
