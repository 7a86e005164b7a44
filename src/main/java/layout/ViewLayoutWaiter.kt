/*
 * Bridges the View layout callback into a suspend call, so a coroutine can wait for measured sizes
 * before reading them.
 */
package layout

import android.view.View
import androidx.core.view.doOnLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Waits for a view hierarchy to be laid out.
 */
object ViewLayoutWaiter {

    /**
     * Suspends until [view] has been laid out at least once. The listener is added on the view's
     * own thread through post, so this can be called from any dispatcher; a view that never gets
     * a layout pass keeps the caller suspended until its scope is cancelled.
     */
    suspend fun prepare(view: View) {
        suspendCancellableCoroutine { continuation ->
            view.post {
                // doOnLayout runs at once when the view is already laid out and no new layout is
                // pending, so such a view resumes the caller right away.
                view.doOnLayout {
                    // The callback can still fire after the caller was cancelled; resuming is
                    // skipped then.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }
}
