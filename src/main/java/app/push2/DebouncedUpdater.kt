/*
 * Queues channel and contact updates as override payloads in an expiring cache, each paired with
 * its identifier and added with a 600,000 ms lifetime. The token provider and the two overrides
 * factories are settable hooks that start as null and are not read by either queue method.
 */
package app.push2

import androidx.annotation.RestrictTo
import app.channel.Attribute
import app.channel.Subscription
import app.channel.Tag2
import app.contacts.ContactSubscription
import util.concurrent.Clock
import util.concurrent.ExpiringCache

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DebouncedUpdater(
    clock: Clock = Clock.DEFAULT_CLOCK
) {
    /**
     * Pairs a channel or contact id with its overrides; as a data class, two entries with the same
     * id and equal overrides compare equal.
     */
    private data class PendingUpdate<T : Overrides>(
        val identifier: String,
        val overrides: T
    )

    // Function that can fetch tokens
    var tokenProvider: (suspend () -> String?)? = null
    var channelOverridesFactory: ((String) -> Overrides.Channel?)? = null
    var contactOverridesFactory: ((String) -> Overrides.Contact?)? = null

    /**
     * The cache is built with the constructor's clock, and the star projection lets it hold both
     * channel and contact entries.
     */
    private val updateQueue = ExpiringCache<PendingUpdate<*>>(clock)

    fun queueChannelUpdate(
        channelId: String,
        tags: List<Tag2>?,
        attributes: List<Attribute>?,
        subscriptions: List<Subscription>?
    ) {
        updateQueue.add(
            PendingUpdate(channelId, Overrides.Channel(tags, attributes, subscriptions)),
            PENDING_UPDATE_EXPIRY_MS
        )
    }

    fun queueContactUpdate(
        contactId: String,
        tags: List<Tag2>?,
        attributes: List<Attribute>?,
        subscriptions: List<ContactSubscription>?
    ) {
        updateQueue.add(
            PendingUpdate(contactId, Overrides.Contact(tags, attributes, subscriptions)),
            PENDING_UPDATE_EXPIRY_MS
        )
    }

    companion object {
        /**
         * 600,000 ms is ten minutes.
         */
        private const val PENDING_UPDATE_EXPIRY_MS = 600_000L
    }
}
