package playback

/**
 * Exception reporting a refused queue index increment, naming the amount, current index and queue
 * length.
 */
class QueueIndexException(
    amount: Int,
    currentIndex: Int,
    queueLength: Int
) : Exception(
    "Cannot increment queue index by " + amount
            + ". Current=" + currentIndex
            + " queue length=" + queueLength
)
