package util.concurrent

import androidx.annotation.RestrictTo
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Runs suspending tasks one-by-one, in the order in which `run` was called.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class SerialQueue {

    private val nextTicket = AtomicLong(0)
    private val servingTicket = AtomicLong(0)

    @Volatile
    private var currentJob : Job? = null

    suspend fun <T> run(block : suspend () -> T) : T {
        // Tickets are taken before any suspension, which fixes the order by call.
        val ticketNum = nextTicket.getAndIncrement()
        return coroutineScope {

            // Loops until the serving ticket reaches this caller's number.
            while (true) {
                if (servingTicket.get() == ticketNum) {
                    // A failure in block cancels this scope and is rethrown from await.
                    val currentTask = async {
                        block()
                    }
                    // Published so that waiting callers can join it.
                    currentJob = currentTask
                    // The ticket advances on any completion, including failure or cancellation, so
                    // later callers are never stuck.
                    currentTask.invokeOnCompletion {
                        servingTicket.incrementAndGet()
                    }
                    return@coroutineScope currentTask.await()
                } else {
                    try {
                    // waits for the next earliest ticket to finish
                    currentJob?.join()
                    // The join may return before this ticket's turn, so the ticket is checked
                    // again.
                    if (servingTicket.get() != ticketNum) {
                        //if it's not our ticket, yield right away
                        // before re-looping, so we give chance for
                        // others to run.
                        yield()
                    }
                    } catch (e: CancellationException) {
                        // A cancelled caller still waits for its turn and passes it on, so
                        // later callers are not stuck.
                        withContext(NonCancellable) {
                            while (servingTicket.get() != ticketNum) {
                                currentJob?.join()
                                yield()
                            }
                            servingTicket.incrementAndGet()
                        }
                        throw e
                    }
                }
            }
            @Suppress("UNREACHABLE_CODE") error("the loop returns")
        }
    }

}
