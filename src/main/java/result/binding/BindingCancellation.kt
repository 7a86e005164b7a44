/*
 * Provides a shared cancellation signal that aborts a result binding.
 */
package result.binding

import java.util.concurrent.CancellationException

internal object BindingCancellation : CancellationException(null)
