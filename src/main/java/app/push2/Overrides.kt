/*
 * Models the channel and contact override payloads as a sealed hierarchy, so a `when` over
 * Overrides can list every case. Every field defaults to null, and Contact differs only in using
 * ContactSubscription.
 */
package app.push2

import androidx.annotation.RestrictTo
import app.channel.Attribute
import app.channel.Subscription
import app.channel.Tag2
import app.contacts.ContactSubscription

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
sealed class Overrides {
    data class Channel(
        val tags: List<Tag2>? = null,
        val attributes: List<Attribute>? = null,
        val subscriptions: List<Subscription>? = null
    ) : Overrides()

    data class Contact(
        val tags: List<Tag2>? = null,
        val attributes: List<Attribute>? = null,
        val subscriptions: List<ContactSubscription>? = null
    ) : Overrides()
}
