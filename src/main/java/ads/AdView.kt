/*
 * Contract for an ad exposing its ViewGroup and resume, pause and destroy calls.
 */
package ads

import android.view.ViewGroup

interface AdView {
    fun resume()
    fun pause()
    fun destroy()
    val view: ViewGroup
}
